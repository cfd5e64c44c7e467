package com.rennevex.parrotone.repository;

import android.net.ConnectivityManager;

import com.rennevex.parrotone.App;
import com.rennevex.parrotone.api.ApiService;
import com.rennevex.parrotone.notifications.NotificationStore;
import com.rennevex.parrotone.notifications.UserManager;

import h.b.c;
import j.a.a;

/**
 * Builds NotificationsRepository from seven providers, despite the class name.
 */
public final class SyncManager_Factory implements c<NotificationsRepository> {
    private final a<ApiService> configProvider;

    private final a<ConnectivityManager> connectivityManagerProvider;

    /**
     * Holds the TokenRefresher also passed to the other repositories here.
     */
    private final a<TokenRefresher> helperProvider;

    private final a<BadgeRepository> handlerProvider;

    private final a<NotificationStore> gatewayProvider;

    private final a<UserManager> repositoryProvider;

    private final a<App> appProvider;

    public SyncManager_Factory(
            a<ApiService> configProvider,
            a<ConnectivityManager> connectivityManagerProvider,
            a<TokenRefresher> helperProvider,
            a<BadgeRepository> handlerProvider,
            a<NotificationStore> gatewayProvider,
            a<UserManager> repositoryProvider,
            a<App> appProvider) {
        this.configProvider = configProvider;
        this.connectivityManagerProvider = connectivityManagerProvider;
        this.helperProvider = helperProvider;
        this.handlerProvider = handlerProvider;
        this.gatewayProvider = gatewayProvider;
        this.repositoryProvider = repositoryProvider;
        this.appProvider = appProvider;
    }

    @Override
    public NotificationsRepository get() {
        return new NotificationsRepository(
                configProvider.get(),
                connectivityManagerProvider.get(),
                helperProvider.get(),
                handlerProvider.get(),
                gatewayProvider.get(),
                repositoryProvider.get(),
                appProvider.get());
    }

    /**
     * Static entry point that stores providers and resolves nothing until get.
     */
    public static SyncManager_Factory create(
            a<ApiService> configProvider,
            a<ConnectivityManager> connectivityManagerProvider,
            a<TokenRefresher> helperProvider,
            a<BadgeRepository> handlerProvider,
            a<NotificationStore> gatewayProvider,
            a<UserManager> repositoryProvider,
            a<App> appProvider) {
        return new SyncManager_Factory(
                configProvider,
                connectivityManagerProvider,
                helperProvider,
                handlerProvider,
                gatewayProvider,
                repositoryProvider,
                appProvider);
    }
}
