/*
 * Supplies BlockRepository by storing seven providers and resolving them all, in constructor
 * order, each time get() runs. Besides the network and token dependencies it pulls ContactDao,
 * ConversationParrotDao, ConversationCallbacks and a PostsRepository. Building one BlockRepository
 * therefore also triggers whatever get() on the PostsRepository provider does. The constructor and
 * create only capture providers, so nothing is created until get(), and each call yields a
 * separate BlockRepository.
 */
package com.rennevex.parrotone.repository;

import android.net.ConnectivityManager;

import com.rennevex.parrotone.api.ApiService;
import com.rennevex.parrotone.database.dao.ContactDao;
import com.rennevex.parrotone.database.dao.ConversationParrotDao;
import com.rennevex.parrotone.notifications.ConversationCallbacks;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds BlockRepository, which itself depends on PostsRepository.
 */
public final class BlockRepository_Factory implements Factory<BlockRepository> {
    /**
     * The first three providers have the same types and order as the three in
     * BillingRepository_Factory, so one set of bindings can feed both factories.
     */
    private final Provider<ApiService> configProvider;

    private final Provider<ConnectivityManager> connectivityManagerProvider;

    private final Provider<TokenRefresher> helperProvider;

    private final Provider<ContactDao> daoProvider;

    /**
     * PostsRepository is resolved here, so it must not depend back on BlockRepository.
     */
    private final Provider<PostsRepository> syncSessionProvider;

    /**
     * preferencesProvider and cacheProvider hold ConversationCallbacks and ConversationParrotDao,
     * and they go in as the sixth and seventh constructor arguments.
     */
    private final Provider<ConversationCallbacks> preferencesProvider;

    private final Provider<ConversationParrotDao> cacheProvider;

    public BlockRepository_Factory(
            Provider<ApiService> configProvider,
            Provider<ConnectivityManager> connectivityManagerProvider,
            Provider<TokenRefresher> helperProvider,
            Provider<ContactDao> daoProvider,
            Provider<PostsRepository> syncSessionProvider,
            Provider<ConversationCallbacks> preferencesProvider,
            Provider<ConversationParrotDao> cacheProvider) {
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
        // syncSessionProvider.get() runs fifth, after the DAO is resolved. If building
        // PostsRepository fails, no BlockRepository is created, even though the first four
        // providers have already been called.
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
    public static BlockRepository_Factory create(
            Provider<ApiService> configProvider,
            Provider<ConnectivityManager> connectivityManagerProvider,
            Provider<TokenRefresher> helperProvider,
            Provider<ContactDao> daoProvider,
            Provider<PostsRepository> syncSessionProvider,
            Provider<ConversationCallbacks> preferencesProvider,
            Provider<ConversationParrotDao> cacheProvider) {
        return new BlockRepository_Factory(
                configProvider,
                connectivityManagerProvider,
                helperProvider,
                daoProvider,
                syncSessionProvider,
                preferencesProvider,
                cacheProvider);
    }
}
