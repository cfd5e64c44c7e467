package com.rennevex.parrotone.ui.profile.themes;

import androidx.lifecycle.ViewModelProvider;

/**
 * Sets the injected view model factory on a {@link ColorThemesActivity}.
 */
public final class ColorThemesActivityInjector {

	/**
	 * Overwrites the activity's factory; it must run before the activity builds its view model.
	 */
	public static void setViewModelFactory(ColorThemesActivity instance, ViewModelProvider.Factory viewModelFactory) {
		instance.viewModelFactory = viewModelFactory;

	}
}
