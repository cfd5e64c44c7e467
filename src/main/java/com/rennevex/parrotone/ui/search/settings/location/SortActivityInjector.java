/*
 * Member-injection helper that stores the given ViewModelProvider.Factory in the
 * SearchSortFragment's viewModelFactory field, replacing any prior value.
 */
package com.rennevex.parrotone.ui.search.settings.location;

import androidx.lifecycle.ViewModelProvider;

public final class SortActivityInjector {

    public static void injectViewModelFactory(SearchSortFragment sortFragment, ViewModelProvider.Factory viewModelFactory) {
        sortFragment.viewModelFactory = viewModelFactory;
    }
}
