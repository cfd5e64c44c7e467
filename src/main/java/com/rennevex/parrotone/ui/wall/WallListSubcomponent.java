/*
 * Dagger-Android injector for GroupsFragment from the groups package, whose Builder serves as its
 * AndroidInjector factory.
 */
package com.rennevex.parrotone.ui.wall;

import com.rennevex.parrotone.ui.wall.groups.GroupsFragment;

import dagger.android.AndroidInjector;

public interface WallListSubcomponent extends AndroidInjector<GroupsFragment> {
    interface Builder extends AndroidInjector.Factory<GroupsFragment> {
    }
}
