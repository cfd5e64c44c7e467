package com.rennevex.parrotone.ui.settings.sound;

/**
 * Injector contract for SoundSettingsActivity.
 */
public interface SoundSettingsActivitySubcomponent extends h.a.b<SoundSettingsActivity> {

    interface Builder extends h.a.b.b_2<SoundSettingsActivity> {
    }

}
