/*
 * Dagger factory that assembles a NotificationsRepository from seven dependencies: ApiService,
 * ConnectivityManager, TokenRefresher, BadgeRepository, NotificationStore, UserManager and App.
 * The constructor and create() take the providers in that order and only keep them. get() resolves
 * all seven and passes them by position, so each call gives a separate repository unless the
 * component caches the result. Most field names describe neither their type nor their role, so the
 * generic type is what ties a field to its constructor slot.
 */
package com.rennevex.parrotone.repository;

import android.net.ConnectivityManager;

import com.rennevex.parrotone.App;
import com.rennevex.parrotone.api.ApiService;
import com.rennevex.parrotone.notifications.NotificationStore;
import com.rennevex.parrotone.notifications.UserManager;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds NotificationsRepository from seven providers.
 */
public final class NotificationsRepository_Factory implements Factory<NotificationsRepository> {
    /**
     * Supplies the ApiService, the first constructor argument.
     */
    private final Provider<ApiService> configProvider;

    private final Provider<ConnectivityManager> connectivityManagerProvider;

    /**
     * Holds the TokenRefresher also passed to the other repositories here.
     */
    private final Provider<TokenRefresher> helperProvider;

    /**
     * Supplies the BadgeRepository, the fourth argument.
     */
    private final Provider<BadgeRepository> handlerProvider;

    /**
     * Supplies the NotificationStore, the fifth argument.
     */
    private final Provider<NotificationStore> gatewayProvider;

    /**
     * Supplies the UserManager, the sixth argument.
     */
    private final Provider<UserManager> repositoryProvider;

    private final Provider<App> appProvider;

    public NotificationsRepository_Factory(
            Provider<ApiService> configProvider,
            Provider<ConnectivityManager> connectivityManagerProvider,
            Provider<TokenRefresher> helperProvider,
            Provider<BadgeRepository> handlerProvider,
            Provider<NotificationStore> gatewayProvider,
            Provider<UserManager> repositoryProvider,
            Provider<App> appProvider) {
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
        // The seven get() calls run in argument order. An exception from any of them stops the
        // later ones, and no repository is created.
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
    public static NotificationsRepository_Factory create(
            Provider<ApiService> configProvider,
            Provider<ConnectivityManager> connectivityManagerProvider,
            Provider<TokenRefresher> helperProvider,
            Provider<BadgeRepository> handlerProvider,
            Provider<NotificationStore> gatewayProvider,
            Provider<UserManager> repositoryProvider,
            Provider<App> appProvider) {
        return new NotificationsRepository_Factory(
                configProvider,
                connectivityManagerProvider,
                helperProvider,
                handlerProvider,
                gatewayProvider,
                repositoryProvider,
                appProvider);
    }
}
