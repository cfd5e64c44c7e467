/*
 * Dagger factory building a CredibilityViewModel from a single UserManager provider, held in
 * profileRepositoryProvider; create is a static equivalent of the constructor.
 */
package com.rennevex.parrotone.ui.settings.credibility;

import com.rennevex.parrotone.notifications.UserManager;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class IncreaseCredibilityViewModelFactory implements Factory<CredibilityViewModel> {

    private final Provider<UserManager> profileRepositoryProvider;

    public IncreaseCredibilityViewModelFactory(Provider<UserManager> profileRepositoryProvider) {
        this.profileRepositoryProvider = profileRepositoryProvider;
    }

    public static IncreaseCredibilityViewModelFactory create(Provider<UserManager> profileRepositoryProvider) {
        return new IncreaseCredibilityViewModelFactory(profileRepositoryProvider);
    }

    /**
     * Each call returns a new view model and fetches the UserManager again; whether that instance
     * is shared depends on its binding.
     */
    @Override
    public CredibilityViewModel get() {
        return new CredibilityViewModel(profileRepositoryProvider.get());
    }
}
