/*
 * Declares an AndroidInjector for MainActivity and a factory that creates one.
 */
package com.rennevex.parrotone.ui.main;

import dagger.android.AndroidInjector;

public interface MainActivitySubcomponent extends AndroidInjector<MainActivity> {

  interface Builder extends AndroidInjector.Factory<MainActivity> {}
}
