/*
 * Dagger factory for TokenRefresher, built from an ApiService and a UserManager. Most repository
 * factories in this package take a Provider<TokenRefresher>. Each get() here gives a new
 * TokenRefresher, so whether repositories share one depends on how the component wraps this
 * factory.
 */
package com.rennevex.parrotone.repository;

import com.rennevex.parrotone.api.ApiService;
import com.rennevex.parrotone.notifications.UserManager;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds TokenRefresher, the helper the repository factories here depend on.
 */
public final class TokenRefresher_Factory implements Factory<TokenRefresher> {
    /**
     * Supplies the ApiService; repositoryProvider supplies the UserManager.
     */
    private final Provider<ApiService> configProvider;

    private final Provider<UserManager> repositoryProvider;

    public TokenRefresher_Factory(Provider<ApiService> configProvider, Provider<UserManager> repositoryProvider) {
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
    public static TokenRefresher_Factory create(
            Provider<ApiService> configProvider, Provider<UserManager> repositoryProvider) {
        return new TokenRefresher_Factory(configProvider, repositoryProvider);
    }
}
