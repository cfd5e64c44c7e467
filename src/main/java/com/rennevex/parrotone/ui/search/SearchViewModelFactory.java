package com.rennevex.parrotone.ui.search;

import com.rennevex.parrotone.database.dao.SearchUserDao;
import com.rennevex.parrotone.notifications.FeatureFlags;
import com.rennevex.parrotone.notifications.SearchSettingsStore;
import com.rennevex.parrotone.notifications.SyncController;
import com.rennevex.parrotone.repository.SearchRepository;

/**
 * Creates {@link SearchFragmentViewModel} instances from the injected providers.
 */
public final class SearchViewModelFactory implements h.b.c<SearchFragmentViewModel> {
    /**
     * Field names do not describe their types: filterProvider is FeatureFlags, locationProvider is
     * SearchRepository, accountProvider is SyncController and databaseProvider is SearchUserDao.
     */
    private final j.a.a<SearchSettingsStore> settingsProvider;
    private final j.a.a<FeatureFlags> filterProvider;
    private final j.a.a<SearchRepository> locationProvider;
    private final j.a.a<SyncController> accountProvider;
    private final j.a.a<SearchUserDao> databaseProvider;

    public SearchViewModelFactory(j.a.a<SearchSettingsStore> settingsProvider, j.a.a<FeatureFlags> filterProvider, j.a.a<SearchRepository> locationProvider, j.a.a<SyncController> accountProvider, j.a.a<SearchUserDao> databaseProvider) {
        this.settingsProvider = settingsProvider;
        this.filterProvider = filterProvider;
        this.locationProvider = locationProvider;
        this.accountProvider = accountProvider;
        this.databaseProvider = databaseProvider;
    }

    public static SearchViewModelFactory create(j.a.a<SearchSettingsStore> settingsProvider, j.a.a<FeatureFlags> filterProvider, j.a.a<SearchRepository> locationProvider, j.a.a<SyncController> accountProvider, j.a.a<SearchUserDao> databaseProvider) {
        return new SearchViewModelFactory(settingsProvider, filterProvider, locationProvider, accountProvider, databaseProvider);
    }

    /**
     * The five arguments must stay in this order to match the SearchFragmentViewModel constructor.
     * Each call reads every provider again and builds a new view model.
     */
    @Override public SearchFragmentViewModel get() {
        return new SearchFragmentViewModel(settingsProvider.get(), filterProvider.get(), locationProvider.get(), accountProvider.get(), databaseProvider.get());
    }
}
