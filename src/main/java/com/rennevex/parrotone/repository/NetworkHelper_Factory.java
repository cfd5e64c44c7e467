package com.rennevex.parrotone.repository;

import com.rennevex.parrotone.api.ApiService;
import com.rennevex.parrotone.notifications.UserManager;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds TokenRefresher, the helper the repository factories here depend on.
 */
public final class NetworkHelper_Factory implements Factory<TokenRefresher> {
    private final Provider<ApiService> configProvider;

    private final Provider<UserManager> repositoryProvider;

    public NetworkHelper_Factory(Provider<ApiService> configProvider, Provider<UserManager> repositoryProvider) {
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
            Provider<ApiService> configProvider, Provider<UserManager> repositoryProvider) {
        return new NetworkHelper_Factory(configProvider, repositoryProvider);
    }
}
