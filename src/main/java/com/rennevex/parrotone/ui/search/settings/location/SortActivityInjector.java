package com.rennevex.parrotone.ui.search.settings.location;

import androidx.lifecycle.e0;

public final class SortActivityInjector {

    /**
     * Plain field assignment on the fragment, with no null check.
     */
    public static void injectViewModelFactory(SearchSortFragment sortFragment, e0.b viewModelFactory) {
        sortFragment.viewModelFactory = viewModelFactory;
    }
}
