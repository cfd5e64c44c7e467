/*
 * Dagger-Android injector contract for SearchSortMapActivity, whose nested factory creates an
 * injector for one activity instance.
 */
package com.rennevex.parrotone.ui.search.settings.sort.map;

import dagger.android.AndroidInjector;

public interface SearchSortMapActivityComponent extends AndroidInjector<SearchSortMapActivity> {

    interface SearchSortMapActivityComponentBuilder extends AndroidInjector.Factory<SearchSortMapActivity> {}
}
