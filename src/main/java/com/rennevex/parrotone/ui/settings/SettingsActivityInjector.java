/*
 * Member-injection helpers for SettingsActivity. Each assigns one dependency, either the
 * ViewModelProvider.Factory or the SharedPreferences, straight into the matching field, with no
 * null check and no required order between the two.
 */
package com.rennevex.parrotone.ui.settings;

import android.content.SharedPreferences;

import androidx.lifecycle.ViewModelProvider;

public final class SettingsActivityInjector {

    public static void injectViewModelFactory(SettingsActivity settingsActivity, ViewModelProvider.Factory viewModelFactory) {
        settingsActivity.viewModelFactory = viewModelFactory;
    }

    public static void injectPreferences(SettingsActivity settingsActivity, SharedPreferences sharedPreferences) {
        settingsActivity.sharedPreferences = sharedPreferences;
    }
}
