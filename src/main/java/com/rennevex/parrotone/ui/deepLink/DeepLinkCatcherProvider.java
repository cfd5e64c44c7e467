/*
 * Builds a DeepLinkViewModel for Dagger from a UserManager provider. The provider is stored at
 * construction and only asked for its object when get creates a new ViewModel, so each call yields
 * a separate ViewModel.
 */
package com.rennevex.parrotone.ui.deepLink;

import com.rennevex.parrotone.notifications.UserManager;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class DeepLinkCatcherProvider implements Factory<DeepLinkViewModel> {
    private final Provider<UserManager> repository;

    public DeepLinkCatcherProvider(Provider<UserManager> repositoryProvider) {
        this.repository = repositoryProvider;
    }

    public static DeepLinkCatcherProvider create(Provider<UserManager> repositoryProvider) {
        return new DeepLinkCatcherProvider(repositoryProvider);
    }

    @Override
    public DeepLinkViewModel get() {
        return new DeepLinkViewModel(this.repository.get());
    }
}
