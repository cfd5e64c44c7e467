/*
 * Dagger factory for SoundSettingsViewModel that needs no dependencies, so the factory itself can
 * be shared.
 */
package com.rennevex.parrotone.ui.settings.sound;

public final class SoundSettingsViewModelProvider implements dagger.internal.Factory<SoundSettingsViewModel> {

    /**
     * One instance made at class load, which every create() call returns.
     */
    private static final SoundSettingsViewModelProvider instance = new SoundSettingsViewModelProvider();

    @Override
    public SoundSettingsViewModel get() {
        // A new view model is still built on every call.
        return new SoundSettingsViewModel();
    }

    public static SoundSettingsViewModelProvider create() {
        return instance;
    }

}
