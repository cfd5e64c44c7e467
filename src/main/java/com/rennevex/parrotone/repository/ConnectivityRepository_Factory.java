package com.rennevex.parrotone.repository;

import android.net.ConnectivityManager;

import com.rennevex.parrotone.api.ApiService;

import h.b.c;
import j.a.a;

/**
 * Builds BillingRepository from the shared API, connectivity and token providers, despite the
 * class name.
 */
public final class ConnectivityRepository_Factory implements c<BillingRepository> {
    private final a<ApiService> configProvider;

    private final a<ConnectivityManager> connectivityManagerProvider;

    private final a<TokenRefresher> helperProvider;

    public ConnectivityRepository_Factory(
            a<ApiService> configProvider,
            a<ConnectivityManager> connectivityManagerProvider,
            a<TokenRefresher> helperProvider) {
        this.configProvider = configProvider;
        this.connectivityManagerProvider = connectivityManagerProvider;
        this.helperProvider = helperProvider;
    }

    @Override
    public BillingRepository get() {
        return new BillingRepository(
                configProvider.get(), connectivityManagerProvider.get(), helperProvider.get());
    }

    /**
     * Static entry point that stores providers and resolves nothing until get.
     */
    public static ConnectivityRepository_Factory create(
            a<ApiService> configProvider,
            a<ConnectivityManager> connectivityManagerProvider,
            a<TokenRefresher> helperProvider) {
        return new ConnectivityRepository_Factory(
                configProvider, connectivityManagerProvider, helperProvider);
    }
}
