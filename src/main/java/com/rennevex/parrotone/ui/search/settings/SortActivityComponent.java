/*
 * Dagger-Android injector contract for SearchSortFragment; its nested factory creates an injector
 * bound to a single fragment instance.
 */
package com.rennevex.parrotone.ui.search.settings;

import com.rennevex.parrotone.ui.search.settings.location.SearchSortFragment;

import dagger.android.AndroidInjector;

public interface SortActivityComponent extends AndroidInjector<SearchSortFragment> {

    interface SortActivityComponentBuilder extends AndroidInjector.Factory<SearchSortFragment> {}
}
