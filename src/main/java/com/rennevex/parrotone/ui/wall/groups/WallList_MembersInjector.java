package com.rennevex.parrotone.ui.wall.groups;

import androidx.lifecycle.e0;

public final class WallList_MembersInjector {

    /**
     * Targets GroupsFragment; the field must stay non-private.
     */
    public static void injectViewModelFactory(
            GroupsFragment instance, e0.b viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
