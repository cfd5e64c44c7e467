package com.rennevex.parrotone.repository;

import android.net.ConnectivityManager;

import com.rennevex.parrotone.api.ApiService;
import com.rennevex.parrotone.notifications.ServiceCallbacks;
import com.rennevex.parrotone.notifications.UserManager;

import h.b.c;
import j.a.a;

/**
 * Builds PostsRepository from six providers, despite the class name.
 */
public final class SyncSession_Factory implements c<PostsRepository> {
    private final a<ApiService> configProvider;

    private final a<ConnectivityManager> connectivityManagerProvider;

    private final a<TokenRefresher> helperProvider;

    private final a<ImageUploader> listenerProvider;

    private final a<ServiceCallbacks> authProvider;

    private final a<UserManager> repositoryProvider;

    public SyncSession_Factory(
            a<ApiService> configProvider,
            a<ConnectivityManager> connectivityManagerProvider,
            a<TokenRefresher> helperProvider,
            a<ImageUploader> listenerProvider,
            a<ServiceCallbacks> authProvider,
            a<UserManager> repositoryProvider) {
        this.configProvider = configProvider;
        this.connectivityManagerProvider = connectivityManagerProvider;
        this.helperProvider = helperProvider;
        this.listenerProvider = listenerProvider;
        this.authProvider = authProvider;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public PostsRepository get() {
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
    public static SyncSession_Factory create(
            a<ApiService> configProvider,
            a<ConnectivityManager> connectivityManagerProvider,
            a<TokenRefresher> helperProvider,
            a<ImageUploader> listenerProvider,
            a<ServiceCallbacks> authProvider,
            a<UserManager> repositoryProvider) {
        return new SyncSession_Factory(
                configProvider,
                connectivityManagerProvider,
                helperProvider,
                listenerProvider,
                authProvider,
                repositoryProvider);
    }
}
