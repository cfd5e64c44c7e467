/*
 * Builds a SearchFragmentViewModel on demand from five held providers, fetching each dependency
 * only when get is called. The static create method and the constructor produce the same factory
 * and take their arguments in the same order.
 */
package com.rennevex.parrotone.ui.search;

import com.rennevex.parrotone.database.dao.SearchUserDao;
import com.rennevex.parrotone.notifications.FeatureFlags;
import com.rennevex.parrotone.notifications.SearchSettingsStore;
import com.rennevex.parrotone.notifications.SyncController;
import com.rennevex.parrotone.repository.SearchRepository;

/**
 * Creates {@link SearchFragmentViewModel} instances from the injected providers.
 */
public final class SearchViewModelFactory implements dagger.internal.Factory<SearchFragmentViewModel> {
    /**
     * The type of each provider, not its name, says what it supplies: filterProvider gives
     * FeatureFlags, locationProvider gives SearchRepository, accountProvider gives SyncController
     * and databaseProvider gives SearchUserDao.
     */
    private final javax.inject.Provider<SearchSettingsStore> settingsProvider;
    private final javax.inject.Provider<FeatureFlags> filterProvider;
    private final javax.inject.Provider<SearchRepository> locationProvider;
    private final javax.inject.Provider<SyncController> accountProvider;
    private final javax.inject.Provider<SearchUserDao> databaseProvider;

    public SearchViewModelFactory(javax.inject.Provider<SearchSettingsStore> settingsProvider, javax.inject.Provider<FeatureFlags> filterProvider, javax.inject.Provider<SearchRepository> locationProvider, javax.inject.Provider<SyncController> accountProvider, javax.inject.Provider<SearchUserDao> databaseProvider) {
        this.settingsProvider = settingsProvider;
        this.filterProvider = filterProvider;
        this.locationProvider = locationProvider;
        this.accountProvider = accountProvider;
        this.databaseProvider = databaseProvider;
    }

    public static SearchViewModelFactory create(javax.inject.Provider<SearchSettingsStore> settingsProvider, javax.inject.Provider<FeatureFlags> filterProvider, javax.inject.Provider<SearchRepository> locationProvider, javax.inject.Provider<SyncController> accountProvider, javax.inject.Provider<SearchUserDao> databaseProvider) {
        return new SearchViewModelFactory(settingsProvider, filterProvider, locationProvider, accountProvider, databaseProvider);
    }

    @Override public SearchFragmentViewModel get() {
        // Arguments go in the order the SearchFragmentViewModel constructor takes them: settings
        // store, feature flags, repository, sync controller, then DAO. Each call builds a new view
        // model.
        return new SearchFragmentViewModel(settingsProvider.get(), filterProvider.get(), locationProvider.get(), accountProvider.get(), databaseProvider.get());
    }
}
