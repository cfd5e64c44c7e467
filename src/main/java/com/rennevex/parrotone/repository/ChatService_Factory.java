package com.rennevex.parrotone.repository;

import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import com.rennevex.parrotone.App;
import com.rennevex.parrotone.api.ApiService;
import com.rennevex.parrotone.database.dao.ContactDao;

import h.b.c;
import j.a.a;

/**
 * Builds ContactsRepository from six providers, despite the class name.
 */
public final class ChatService_Factory implements c<ContactsRepository> {
    private final a<App> appProvider;

    private final a<ApiService> configProvider;

    private final a<ConnectivityManager> connectivityManagerProvider;

    private final a<TokenRefresher> helperProvider;

    private final a<ContactDao> daoProvider;

    private final a<SharedPreferences> sharedPreferencesProvider;

    public ChatService_Factory(
            a<App> appProvider,
            a<ApiService> configProvider,
            a<ConnectivityManager> connectivityManagerProvider,
            a<TokenRefresher> helperProvider,
            a<ContactDao> daoProvider,
            a<SharedPreferences> sharedPreferencesProvider) {
        this.appProvider = appProvider;
        this.configProvider = configProvider;
        this.connectivityManagerProvider = connectivityManagerProvider;
        this.helperProvider = helperProvider;
        this.daoProvider = daoProvider;
        this.sharedPreferencesProvider = sharedPreferencesProvider;
    }

    @Override
    public ContactsRepository get() {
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
    public static ChatService_Factory create(
            a<App> appProvider,
            a<ApiService> configProvider,
            a<ConnectivityManager> connectivityManagerProvider,
            a<TokenRefresher> helperProvider,
            a<ContactDao> daoProvider,
            a<SharedPreferences> sharedPreferencesProvider) {
        return new ChatService_Factory(
                appProvider,
                configProvider,
                connectivityManagerProvider,
                helperProvider,
                daoProvider,
                sharedPreferencesProvider);
    }
}
