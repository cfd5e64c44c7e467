/*
 * An empty view model for this screen that adds nothing to ScopedViewModel.
 */
package com.rennevex.parrotone.ui.settings.sound

import com.rennevex.parrotone.base.ScopedViewModel

class SoundSettingsViewModel : ScopedViewModel()
