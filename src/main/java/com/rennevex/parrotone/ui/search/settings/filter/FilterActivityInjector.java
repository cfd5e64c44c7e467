package com.rennevex.parrotone.ui.search.settings.filter;

import androidx.lifecycle.e0;

/**
 * Assigns the factory to the fragment's field with no check. It must run before the fragment uses
 * that field.
 */
public final class FilterActivityInjector {

    public static void injectViewModelFactory(SearchFilterFragment filterFragment, e0.b viewModelFactory) {
        filterFragment.viewModelFactory = viewModelFactory;
    }
}
