/*
 * Dagger-Android injector for WallPageFragment from the page package, whose Builder serves as its
 * AndroidInjector factory.
 */
package com.rennevex.parrotone.ui.wall;

import com.rennevex.parrotone.ui.wall.page.WallPageFragment;

import dagger.android.AndroidInjector;

public interface WallSheetSubcomponent extends AndroidInjector<WallPageFragment> {
    interface Builder extends AndroidInjector.Factory<WallPageFragment> {
    }
}
