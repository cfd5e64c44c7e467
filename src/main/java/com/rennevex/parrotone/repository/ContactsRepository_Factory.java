/*
 * Supplies ContactsRepository by storing six providers, including the App instance and
 * SharedPreferences, and resolving all of them on every get(). The constructor and create only
 * capture providers, so nothing is resolved until get(). Each call produces a new
 * ContactsRepository, which receives whatever instances the bound providers return at that moment.
 */
package com.rennevex.parrotone.repository;

import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import com.rennevex.parrotone.App;
import com.rennevex.parrotone.api.ApiService;
import com.rennevex.parrotone.database.dao.ContactDao;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds ContactsRepository from six providers.
 */
public final class ContactsRepository_Factory implements Factory<ContactsRepository> {
    /**
     * App comes first here, while the other factories open with ApiService. All six types are
     * distinct, so the compiler rejects an argument list in the wrong order.
     */
    private final Provider<App> appProvider;

    private final Provider<ApiService> configProvider;

    private final Provider<ConnectivityManager> connectivityManagerProvider;

    private final Provider<TokenRefresher> helperProvider;

    private final Provider<ContactDao> daoProvider;

    private final Provider<SharedPreferences> sharedPreferencesProvider;

    public ContactsRepository_Factory(
            Provider<App> appProvider,
            Provider<ApiService> configProvider,
            Provider<ConnectivityManager> connectivityManagerProvider,
            Provider<TokenRefresher> helperProvider,
            Provider<ContactDao> daoProvider,
            Provider<SharedPreferences> sharedPreferencesProvider) {
        this.appProvider = appProvider;
        this.configProvider = configProvider;
        this.connectivityManagerProvider = connectivityManagerProvider;
        this.helperProvider = helperProvider;
        this.daoProvider = daoProvider;
        this.sharedPreferencesProvider = sharedPreferencesProvider;
    }

    @Override
    public ContactsRepository get() {
        // Providers are called in argument order, from appProvider to sharedPreferencesProvider,
        // and if one throws, the earlier ones have already been invoked.
        return new ContactsRepository(
                appProvider.get(),
                configProvider.get(),
                connectivityManagerProvider.get(),
                helperProvider.get(),
                daoProvider.get(),
                sharedPreferencesProvider.get());
    }

    /**
     * Static entry point that stores providers and resolves nothing until get.
     */
    public static ContactsRepository_Factory create(
            Provider<App> appProvider,
            Provider<ApiService> configProvider,
            Provider<ConnectivityManager> connectivityManagerProvider,
            Provider<TokenRefresher> helperProvider,
            Provider<ContactDao> daoProvider,
            Provider<SharedPreferences> sharedPreferencesProvider) {
        // Argument order mirrors the constructor. create adds no checks, so it accepts null
        // providers, which fail only when get() calls them.
        return new ContactsRepository_Factory(
                appProvider,
                configProvider,
                connectivityManagerProvider,
                helperProvider,
                daoProvider,
                sharedPreferencesProvider);
    }
}
