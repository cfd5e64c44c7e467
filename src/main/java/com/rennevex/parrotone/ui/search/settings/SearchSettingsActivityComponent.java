/*
 * Dagger-Android injector contract for SearchSettingsActivity, with a nested factory that creates
 * an injector per activity instance.
 */
package com.rennevex.parrotone.ui.search.settings;

import dagger.android.AndroidInjector;

public interface SearchSettingsActivityComponent extends AndroidInjector<SearchSettingsActivity> {

    interface SearchSettingsActivityComponentBuilder extends AndroidInjector.Factory<SearchSettingsActivity> {}
}
