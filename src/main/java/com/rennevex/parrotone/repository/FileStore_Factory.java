package com.rennevex.parrotone.repository;

import android.net.ConnectivityManager;

import com.rennevex.parrotone.api.ApiService;
import com.rennevex.parrotone.database.dao.ContactDao;

import h.b.c;
import j.a.a;

/**
 * Builds UserRepository from four providers, despite the class name.
 */
public final class FileStore_Factory implements c<UserRepository> {
    private final a<ApiService> configProvider;

    private final a<ConnectivityManager> connectivityManagerProvider;

    private final a<TokenRefresher> helperProvider;

    private final a<ContactDao> daoProvider;

    public FileStore_Factory(
            a<ApiService> configProvider,
            a<ConnectivityManager> connectivityManagerProvider,
            a<TokenRefresher> helperProvider,
            a<ContactDao> daoProvider) {
        this.configProvider = configProvider;
        this.connectivityManagerProvider = connectivityManagerProvider;
        this.helperProvider = helperProvider;
        this.daoProvider = daoProvider;
    }

    @Override
    public UserRepository get() {
        return new UserRepository(
                configProvider.get(),
                connectivityManagerProvider.get(),
                helperProvider.get(),
                daoProvider.get());
    }

    /**
     * Static entry point that stores providers and resolves nothing until get.
     */
    public static FileStore_Factory create(
            a<ApiService> configProvider,
            a<ConnectivityManager> connectivityManagerProvider,
            a<TokenRefresher> helperProvider,
            a<ContactDao> daoProvider) {
        return new FileStore_Factory(
                configProvider, connectivityManagerProvider, helperProvider, daoProvider);
    }
}
