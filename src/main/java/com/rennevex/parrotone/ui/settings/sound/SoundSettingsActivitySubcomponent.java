/*
 * Dagger Android member injector for SoundSettingsActivity, whose nested Builder is the factory
 * that creates one.
 */
package com.rennevex.parrotone.ui.settings.sound;

public interface SoundSettingsActivitySubcomponent extends dagger.android.AndroidInjector<SoundSettingsActivity> {

    interface Builder extends dagger.android.AndroidInjector.Factory<SoundSettingsActivity> {
    }

}
