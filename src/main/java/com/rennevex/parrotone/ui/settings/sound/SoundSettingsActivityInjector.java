/*
 * Static setters that each write one dependency into a SoundSettingsActivity field, a
 * ViewModelProvider.Factory into viewModelFactory and SharedPreferences into sharedPreferences,
 * replacing any earlier value.
 */
package com.rennevex.parrotone.ui.settings.sound;

import android.content.SharedPreferences;

import androidx.lifecycle.ViewModelProvider;

public final class SoundSettingsActivityInjector {

    public static void injectViewModelFactory(SoundSettingsActivity instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }

    public static void injectPreferences(SoundSettingsActivity instance, SharedPreferences preferences) {
        instance.sharedPreferences = preferences;
    }
}
