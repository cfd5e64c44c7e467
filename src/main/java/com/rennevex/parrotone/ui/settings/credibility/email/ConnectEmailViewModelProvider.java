package com.rennevex.parrotone.ui.settings.credibility.email;

import com.rennevex.parrotone.notifications.UserManager;

/**
 * Builds a fresh ConnectEmailViewModel on every get call, so each request gets a new instance.
 */
public final class ConnectEmailViewModelProvider implements h.b.c<ConnectEmailViewModel> {

    private final j.a.a<UserManager> service;

    public ConnectEmailViewModelProvider(j.a.a<UserManager> service) {
        this.service = service;
    }

    public static ConnectEmailViewModelProvider create(j.a.a<UserManager> service) {
        return new ConnectEmailViewModelProvider(service);
    }

    @Override
    public ConnectEmailViewModel get() {
        // The UserManager is fetched from its provider at each call, not once in the constructor,
        // so its scope decides whether it is shared.
        return new ConnectEmailViewModel(service.get());
    }
}
