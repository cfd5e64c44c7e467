package com.rennevex.parrotone.repository;

import android.net.ConnectivityManager;

import com.rennevex.parrotone.api.ApiService;
import com.rennevex.parrotone.database.dao.ContactDao;
import com.rennevex.parrotone.database.dao.ConversationParrotDao;
import com.rennevex.parrotone.notifications.ConversationCallbacks;

import h.b.c;
import j.a.a;

/**
 * Builds BlockRepository, which itself depends on PostsRepository.
 */
public final class MessageStore_Factory implements c<BlockRepository> {
    private final a<ApiService> configProvider;

    private final a<ConnectivityManager> connectivityManagerProvider;

    private final a<TokenRefresher> helperProvider;

    private final a<ContactDao> daoProvider;

    /**
     * PostsRepository is resolved here, so it must not depend back on BlockRepository.
     */
    private final a<PostsRepository> syncSessionProvider;

    private final a<ConversationCallbacks> preferencesProvider;

    private final a<ConversationParrotDao> cacheProvider;

    public MessageStore_Factory(
            a<ApiService> configProvider,
            a<ConnectivityManager> connectivityManagerProvider,
            a<TokenRefresher> helperProvider,
            a<ContactDao> daoProvider,
            a<PostsRepository> syncSessionProvider,
            a<ConversationCallbacks> preferencesProvider,
            a<ConversationParrotDao> cacheProvider) {
        this.configProvider = configProvider;
        this.connectivityManagerProvider = connectivityManagerProvider;
        this.helperProvider = helperProvider;
        this.daoProvider = daoProvider;
        this.syncSessionProvider = syncSessionProvider;
        this.preferencesProvider = preferencesProvider;
        this.cacheProvider = cacheProvider;
    }

    @Override
    public BlockRepository get() {
        return new BlockRepository(
                configProvider.get(),
                connectivityManagerProvider.get(),
                helperProvider.get(),
                daoProvider.get(),
                syncSessionProvider.get(),
                preferencesProvider.get(),
                cacheProvider.get());
    }

    /**
     * Static entry point that stores providers and resolves nothing until get.
     */
    public static MessageStore_Factory create(
            a<ApiService> configProvider,
            a<ConnectivityManager> connectivityManagerProvider,
            a<TokenRefresher> helperProvider,
            a<ContactDao> daoProvider,
            a<PostsRepository> syncSessionProvider,
            a<ConversationCallbacks> preferencesProvider,
            a<ConversationParrotDao> cacheProvider) {
        return new MessageStore_Factory(
                configProvider,
                connectivityManagerProvider,
                helperProvider,
                daoProvider,
                syncSessionProvider,
                preferencesProvider,
                cacheProvider);
    }
}
