/*
 * Dagger-Android injector for WallFragment, whose Builder acts as its AndroidInjector factory.
 */
package com.rennevex.parrotone.ui.wall;

import dagger.android.AndroidInjector;

public interface WallFragmentSubcomponent extends AndroidInjector<WallFragment> {
    interface Builder extends AndroidInjector.Factory<WallFragment> {
    }
}
