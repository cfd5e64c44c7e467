/*
 * Member-injection helper that assigns the supplied ViewModelProvider.Factory to
 * SearchSortMapActivity's viewModelFactory field, overwriting any earlier value and accepting null
 * unchecked.
 */
package com.rennevex.parrotone.ui.search.settings.sort.map;

import androidx.lifecycle.ViewModelProvider;

public final class SearchSortMapActivityInjector {

    public static void injectViewModelFactory(SearchSortMapActivity searchSortMapActivity, ViewModelProvider.Factory viewModelFactory) {
        searchSortMapActivity.viewModelFactory = viewModelFactory;
    }

}
