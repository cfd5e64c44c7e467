/*
 * Dagger factory creating a BlockedListActivityViewModel from three providers. The field names do
 * not match their types: blockedUserDaoProvider supplies ConversationDao,
 * blockedRepositoryProvider supplies FeatureFlags, and blockedUserStoreProvider supplies
 * BlockRepository. The constructor, create and get keep that same order.
 */
package com.rennevex.parrotone.ui.settings.blocked;

import com.rennevex.parrotone.database.dao.ConversationDao;
import com.rennevex.parrotone.notifications.FeatureFlags;
import com.rennevex.parrotone.repository.BlockRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class BlockedListViewModelFactory implements Factory<BlockedListActivityViewModel> {

    private final Provider<ConversationDao> blockedUserDaoProvider;
    private final Provider<FeatureFlags> blockedRepositoryProvider;
    private final Provider<BlockRepository> blockedUserStoreProvider;

    public BlockedListViewModelFactory(Provider<ConversationDao> blockedUserDaoProvider, Provider<FeatureFlags> blockedRepositoryProvider, Provider<BlockRepository> blockedUserStoreProvider) {
        this.blockedUserDaoProvider = blockedUserDaoProvider;
        this.blockedRepositoryProvider = blockedRepositoryProvider;
        this.blockedUserStoreProvider = blockedUserStoreProvider;
    }

    public static BlockedListViewModelFactory create(Provider<ConversationDao> blockedUserDaoProvider, Provider<FeatureFlags> blockedRepositoryProvider, Provider<BlockRepository> blockedUserStoreProvider) {
        return new BlockedListViewModelFactory(blockedUserDaoProvider, blockedRepositoryProvider, blockedUserStoreProvider);
    }

    /**
     * Each call makes a new view model, pulling from the providers in the order dao, feature
     * flags, block repository. If one throws, the later providers are not asked.
     */
    @Override
    public BlockedListActivityViewModel get() {
        return new BlockedListActivityViewModel(blockedUserDaoProvider.get(), blockedRepositoryProvider.get(), blockedUserStoreProvider.get());
    }
}
