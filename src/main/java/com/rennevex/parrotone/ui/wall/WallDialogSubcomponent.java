/*
 * Dagger-Android injector for WallRecentFragment from the recent package, whose Builder serves as
 * its AndroidInjector factory.
 */
package com.rennevex.parrotone.ui.wall;

import com.rennevex.parrotone.ui.wall.recent.WallRecentFragment;

import dagger.android.AndroidInjector;

public interface WallDialogSubcomponent extends AndroidInjector<WallRecentFragment> {
    interface Builder extends AndroidInjector.Factory<WallRecentFragment> {
    }
}
