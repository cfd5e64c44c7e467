/*
 * Dagger factory that builds a SearchRepository on each get() from ApiService,
 * ConnectivityManager, TokenRefresher, SearchUserDao and SearchSettingsStore, passed in that
 * order. create() and the constructor only keep the providers. Every get() asks each provider
 * again, so the repository receives whatever instance each one returns at that moment; whether an
 * instance is shared depends on the provider.
 */
package com.rennevex.parrotone.repository;

import android.net.ConnectivityManager;

import com.rennevex.parrotone.api.ApiService;
import com.rennevex.parrotone.database.dao.SearchUserDao;
import com.rennevex.parrotone.notifications.SearchSettingsStore;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds SearchRepository from five providers.
 */
public final class SearchRepository_Factory implements Factory<SearchRepository> {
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
     * Supplies the SearchUserDao, the fourth argument.
     */
    private final Provider<SearchUserDao> daoProvider;

    /**
     * Holds SearchSettingsStore despite its name.
     */
    private final Provider<SearchSettingsStore> apiProvider;

    public SearchRepository_Factory(
            Provider<ApiService> configProvider,
            Provider<ConnectivityManager> connectivityManagerProvider,
            Provider<TokenRefresher> helperProvider,
            Provider<SearchUserDao> daoProvider,
            Provider<SearchSettingsStore> apiProvider) {
        this.configProvider = configProvider;
        this.connectivityManagerProvider = connectivityManagerProvider;
        this.helperProvider = helperProvider;
        this.daoProvider = daoProvider;
        this.apiProvider = apiProvider;
    }

    @Override
    public SearchRepository get() {
        // Argument order must match the SearchRepository constructor. All five types are distinct,
        // so swapping two providers would fail to compile rather than pass the wrong value
        // silently.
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
    public static SearchRepository_Factory create(
            Provider<ApiService> configProvider,
            Provider<ConnectivityManager> connectivityManagerProvider,
            Provider<TokenRefresher> helperProvider,
            Provider<SearchUserDao> daoProvider,
            Provider<SearchSettingsStore> apiProvider) {
        return new SearchRepository_Factory(
                configProvider,
                connectivityManagerProvider,
                helperProvider,
                daoProvider,
                apiProvider);
    }
}
