/*
 * Dagger-Android injector contract for SearchFilterFragment; the nested factory creates an
 * injector bound to one fragment instance.
 */
package com.rennevex.parrotone.ui.search.settings;

import com.rennevex.parrotone.ui.search.settings.filter.SearchFilterFragment;

import dagger.android.AndroidInjector;

public interface FilterActivityComponent extends AndroidInjector<SearchFilterFragment> {

    interface FilterActivityComponentBuilder extends AndroidInjector.Factory<SearchFilterFragment> {}
}
