/*
 * Supplies BillingRepository by holding providers for ApiService, ConnectivityManager and
 * TokenRefresher and resolving all three again in get(). The constructor and create only capture
 * the providers, so creating the dependencies waits until each get() call. Every call returns a
 * new repository.
 */
package com.rennevex.parrotone.repository;

import android.net.ConnectivityManager;

import com.rennevex.parrotone.api.ApiService;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds BillingRepository from the shared API, connectivity and token providers.
 */
public final class BillingRepository_Factory implements Factory<BillingRepository> {
    private final Provider<ApiService> configProvider;

    private final Provider<ConnectivityManager> connectivityManagerProvider;

    /**
     * Named helperProvider but carries TokenRefresher, the third BillingRepository constructor
     * argument.
     */
    private final Provider<TokenRefresher> helperProvider;

    public BillingRepository_Factory(
            Provider<ApiService> configProvider,
            Provider<ConnectivityManager> connectivityManagerProvider,
            Provider<TokenRefresher> helperProvider) {
        this.configProvider = configProvider;
        this.connectivityManagerProvider = connectivityManagerProvider;
        this.helperProvider = helperProvider;
    }

    @Override
    public BillingRepository get() {
        // Providers are called in field order, and a provider that fails stops the call before any
        // BillingRepository exists.
        return new BillingRepository(
                configProvider.get(), connectivityManagerProvider.get(), helperProvider.get());
    }

    /**
     * Static entry point that stores providers and resolves nothing until get.
     */
    public static BillingRepository_Factory create(
            Provider<ApiService> configProvider,
            Provider<ConnectivityManager> connectivityManagerProvider,
            Provider<TokenRefresher> helperProvider) {
        return new BillingRepository_Factory(
                configProvider, connectivityManagerProvider, helperProvider);
    }
}
