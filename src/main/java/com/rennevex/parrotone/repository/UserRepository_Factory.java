/*
 * Dagger factory that builds a UserRepository on each get() from ApiService, ConnectivityManager,
 * TokenRefresher and ContactDao, in that order. The constructor and create() only keep the
 * providers, so building the factory never resolves the DAO or the API service. Both are resolved
 * inside get(), once for each new repository.
 */
package com.rennevex.parrotone.repository;

import android.net.ConnectivityManager;

import com.rennevex.parrotone.api.ApiService;
import com.rennevex.parrotone.database.dao.ContactDao;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds UserRepository from four providers.
 */
public final class UserRepository_Factory implements Factory<UserRepository> {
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
     * Supplies the ContactDao, the fourth and last argument.
     */
    private final Provider<ContactDao> daoProvider;

    public UserRepository_Factory(
            Provider<ApiService> configProvider,
            Provider<ConnectivityManager> connectivityManagerProvider,
            Provider<TokenRefresher> helperProvider,
            Provider<ContactDao> daoProvider) {
        this.configProvider = configProvider;
        this.connectivityManagerProvider = connectivityManagerProvider;
        this.helperProvider = helperProvider;
        this.daoProvider = daoProvider;
    }

    @Override
    public UserRepository get() {
        // A provider that throws stops the later get() calls, and no UserRepository is returned.
        return new UserRepository(
                configProvider.get(),
                connectivityManagerProvider.get(),
                helperProvider.get(),
                daoProvider.get());
    }

    /**
     * Static entry point that stores providers and resolves nothing until get.
     */
    public static UserRepository_Factory create(
            Provider<ApiService> configProvider,
            Provider<ConnectivityManager> connectivityManagerProvider,
            Provider<TokenRefresher> helperProvider,
            Provider<ContactDao> daoProvider) {
        return new UserRepository_Factory(
                configProvider, connectivityManagerProvider, helperProvider, daoProvider);
    }
}
