/*
 * Dagger factory that builds a ConnectEmailViewModel from a UserManager provider, which the
 * constructor or the static create only stores.
 */
package com.rennevex.parrotone.ui.settings.credibility.email;

import com.rennevex.parrotone.notifications.UserManager;

public final class ConnectEmailViewModelProvider implements dagger.internal.Factory<ConnectEmailViewModel> {

    private final javax.inject.Provider<UserManager> service;

    public ConnectEmailViewModelProvider(javax.inject.Provider<UserManager> service) {
        this.service = service;
    }

    public static ConnectEmailViewModelProvider create(javax.inject.Provider<UserManager> service) {
        return new ConnectEmailViewModelProvider(service);
    }

    @Override
    public ConnectEmailViewModel get() {
        // The provider is resolved on every call, and each call returns a new view model.
        return new ConnectEmailViewModel(service.get());
    }
}
