/*
 * Dagger factory producing a SearchSortMapViewModel from one SearchSettingsStore provider; create
 * is a static equivalent of the constructor.
 */
package com.rennevex.parrotone.ui.search.settings.sort.map;

import com.rennevex.parrotone.notifications.SearchSettingsStore;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SearchSortMapViewModelFactory implements Factory<SearchSortMapViewModel> {
    private final Provider<SearchSettingsStore> searchRepositoryProvider;

    public SearchSortMapViewModelFactory(Provider<SearchSettingsStore> searchRepositoryProvider) {
        this.searchRepositoryProvider = searchRepositoryProvider;
    }

    public static SearchSortMapViewModelFactory create(Provider<SearchSettingsStore> searchRepositoryProvider) {
        return new SearchSortMapViewModelFactory(searchRepositoryProvider);
    }

    /**
     * Each call builds a fresh view model and asks the provider again; whether the store is shared
     * depends on its binding.
     */
    @Override
    public SearchSortMapViewModel get() {
        return new SearchSortMapViewModel(searchRepositoryProvider.get());
    }
}
