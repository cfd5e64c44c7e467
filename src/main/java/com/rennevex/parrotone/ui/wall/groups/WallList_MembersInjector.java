/*
 * Static helper that stores a ViewModelProvider.Factory into GroupsFragment's viewModelFactory
 * field by direct assignment.
 */
package com.rennevex.parrotone.ui.wall.groups;

import androidx.lifecycle.ViewModelProvider;

public final class WallList_MembersInjector {

    public static void injectViewModelFactory(
            GroupsFragment instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
