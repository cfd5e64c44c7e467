package com.rennevex.parrotone.ui.profile.themes;

/**
 * Injector for {@link ColorThemesActivity}.
 */
public interface ColorThemesComponent extends h.a.b<ColorThemesActivity> {
  /**
   * Subcomponent type for ColorThemesActivity; declares no extra members.
   */
  interface ColorThemesSubcomponent extends h.a.b.b_2<ColorThemesActivity> {}
}
