/*
 * Declares the Dagger AndroidInjector for ColorThemesActivity and a nested factory interface that
 * creates it.
 */
package com.rennevex.parrotone.ui.profile.themes;

/**
 * Injector for {@link ColorThemesActivity}.
 */
public interface ColorThemesComponent extends dagger.android.AndroidInjector<ColorThemesActivity> {
  interface ColorThemesSubcomponent extends dagger.android.AndroidInjector.Factory<ColorThemesActivity> {}
}
