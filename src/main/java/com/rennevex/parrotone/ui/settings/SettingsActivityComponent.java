/*
 * Dagger-Android injector contract for SettingsActivity, with a nested factory that creates an
 * injector per activity.
 */
package com.rennevex.parrotone.ui.settings;

import dagger.android.AndroidInjector;

public interface SettingsActivityComponent extends AndroidInjector<SettingsActivity> {

    interface SettingsActivityComponentBuilder extends AndroidInjector.Factory<SettingsActivity> {
    }
}
