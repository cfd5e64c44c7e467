package com.rennevex.parrotone.repository;

import com.rennevex.parrotone.api.ApiService;
import com.rennevex.parrotone.notifications.UserManager;

import h.b.c;
import j.a.a;

/**
 * Builds TokenRefresher, the helper the repository factories here depend on.
 */
public final class NetworkHelper_Factory implements c<TokenRefresher> {
    private final a<ApiService> configProvider;

    private final a<UserManager> repositoryProvider;

    public NetworkHelper_Factory(a<ApiService> configProvider, a<UserManager> repositoryProvider) {
        this.configProvider = configProvider;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public TokenRefresher get() {
        return new TokenRefresher(configProvider.get(), repositoryProvider.get());
    }

    /**
     * Static entry point that stores providers and resolves nothing until get.
     */
    public static NetworkHelper_Factory create(
            a<ApiService> configProvider, a<UserManager> repositoryProvider) {
        return new NetworkHelper_Factory(configProvider, repositoryProvider);
    }
}
