package com.rennevex.parrotone.ui.search.settings.sort.map;

import androidx.lifecycle.e0;

public final class SearchSortMapActivityInjector {

    /**
     * Sets the activity's view model factory field directly. It must happen before the activity
     * uses the field.
     */
    public static void injectViewModelFactory(SearchSortMapActivity searchSortMapActivity, e0.b viewModelFactory) {
        searchSortMapActivity.viewModelFactory = viewModelFactory;
    }

}
