/*
 * Member-injection helper that assigns the given ViewModelProvider.Factory to the fragment's
 * viewModelFactory field, overwriting it with no null check.
 */
package com.rennevex.parrotone.ui.search.settings.filter;

import androidx.lifecycle.ViewModelProvider;

public final class FilterActivityInjector {

    public static void injectViewModelFactory(SearchFilterFragment filterFragment, ViewModelProvider.Factory viewModelFactory) {
        filterFragment.viewModelFactory = viewModelFactory;
    }
}
