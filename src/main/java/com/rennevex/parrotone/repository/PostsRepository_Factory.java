/*
 * Dagger factory that builds a PostsRepository on each get() call from ApiService,
 * ConnectivityManager, TokenRefresher, ImageUploader, ServiceCallbacks and UserManager, in that
 * order. The constructor and create() only hold the providers, so none of the six is resolved
 * until get(). ImageUploader has its own factory in this package, ImageUploader_Factory.
 */
package com.rennevex.parrotone.repository;

import android.net.ConnectivityManager;

import com.rennevex.parrotone.api.ApiService;
import com.rennevex.parrotone.notifications.ServiceCallbacks;
import com.rennevex.parrotone.notifications.UserManager;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds PostsRepository from six providers.
 */
public final class PostsRepository_Factory implements Factory<PostsRepository> {
    /**
     * Supplies the ApiService, the first argument.
     */
    private final Provider<ApiService> configProvider;

    private final Provider<ConnectivityManager> connectivityManagerProvider;

    /**
     * Supplies the TokenRefresher, the third argument.
     */
    private final Provider<TokenRefresher> helperProvider;

    /**
     * Supplies the ImageUploader, the fourth argument; it is not a listener despite the name.
     */
    private final Provider<ImageUploader> listenerProvider;

    /**
     * Supplies the ServiceCallbacks, the fifth argument.
     */
    private final Provider<ServiceCallbacks> authProvider;

    /**
     * Supplies the UserManager, which is passed last.
     */
    private final Provider<UserManager> repositoryProvider;

    public PostsRepository_Factory(
            Provider<ApiService> configProvider,
            Provider<ConnectivityManager> connectivityManagerProvider,
            Provider<TokenRefresher> helperProvider,
            Provider<ImageUploader> listenerProvider,
            Provider<ServiceCallbacks> authProvider,
            Provider<UserManager> repositoryProvider) {
        this.configProvider = configProvider;
        this.connectivityManagerProvider = connectivityManagerProvider;
        this.helperProvider = helperProvider;
        this.listenerProvider = listenerProvider;
        this.authProvider = authProvider;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public PostsRepository get() {
        // Each provider is read once per call, in argument order. A provider that throws stops
        // construction before the later ones run.
        return new PostsRepository(
                configProvider.get(),
                connectivityManagerProvider.get(),
                helperProvider.get(),
                listenerProvider.get(),
                authProvider.get(),
                repositoryProvider.get());
    }

    /**
     * Static entry point that stores providers and resolves nothing until get.
     */
    public static PostsRepository_Factory create(
            Provider<ApiService> configProvider,
            Provider<ConnectivityManager> connectivityManagerProvider,
            Provider<TokenRefresher> helperProvider,
            Provider<ImageUploader> listenerProvider,
            Provider<ServiceCallbacks> authProvider,
            Provider<UserManager> repositoryProvider) {
        return new PostsRepository_Factory(
                configProvider,
                connectivityManagerProvider,
                helperProvider,
                listenerProvider,
                authProvider,
                repositoryProvider);
    }
}
