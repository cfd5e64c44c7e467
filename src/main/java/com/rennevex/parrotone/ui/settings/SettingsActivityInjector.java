package com.rennevex.parrotone.ui.settings;

import android.content.SharedPreferences;

import androidx.lifecycle.e0;

/**
 * Both fields are set by direct assignment with no check. Callers must supply both before the
 * activity reads them.
 */
public final class SettingsActivityInjector {

    public static void injectViewModelFactory(SettingsActivity settingsActivity, e0.b viewModelFactory) {
        settingsActivity.viewModelFactory = viewModelFactory;
    }

    public static void injectPreferences(SettingsActivity settingsActivity, SharedPreferences sharedPreferences) {
        settingsActivity.preferences = sharedPreferences;
    }
}
