package com.rennevex.parrotone.repository;

import android.net.ConnectivityManager;

import com.rennevex.parrotone.api.ApiService;
import com.rennevex.parrotone.database.dao.SearchUserDao;
import com.rennevex.parrotone.notifications.SearchSettingsStore;

import h.b.c;
import j.a.a;

/**
 * Builds SearchRepository from five providers, despite the class name.
 */
public final class ContactRepository_Factory implements c<SearchRepository> {
    private final a<ApiService> configProvider;

    private final a<ConnectivityManager> connectivityManagerProvider;

    private final a<TokenRefresher> helperProvider;

    private final a<SearchUserDao> daoProvider;

    /**
     * Holds SearchSettingsStore despite its name.
     */
    private final a<SearchSettingsStore> apiProvider;

    public ContactRepository_Factory(
            a<ApiService> configProvider,
            a<ConnectivityManager> connectivityManagerProvider,
            a<TokenRefresher> helperProvider,
            a<SearchUserDao> daoProvider,
            a<SearchSettingsStore> apiProvider) {
        this.configProvider = configProvider;
        this.connectivityManagerProvider = connectivityManagerProvider;
        this.helperProvider = helperProvider;
        this.daoProvider = daoProvider;
        this.apiProvider = apiProvider;
    }

    @Override
    public SearchRepository get() {
        return new SearchRepository(
                configProvider.get(),
                connectivityManagerProvider.get(),
                helperProvider.get(),
                daoProvider.get(),
                apiProvider.get());
    }

    /**
     * Static entry point that stores providers and resolves nothing until get.
     */
    public static ContactRepository_Factory create(
            a<ApiService> configProvider,
            a<ConnectivityManager> connectivityManagerProvider,
            a<TokenRefresher> helperProvider,
            a<SearchUserDao> daoProvider,
            a<SearchSettingsStore> apiProvider) {
        return new ContactRepository_Factory(
                configProvider,
                connectivityManagerProvider,
                helperProvider,
                daoProvider,
                apiProvider);
    }
}
