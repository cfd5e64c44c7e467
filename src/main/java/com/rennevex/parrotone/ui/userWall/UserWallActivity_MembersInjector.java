/*
 * Static helper that assigns UserWallActivity's viewModelFactory field directly, so that field
 * must be reachable from this package.
 */
package com.rennevex.parrotone.ui.userWall;

import androidx.lifecycle.ViewModelProvider;

public final class UserWallActivity_MembersInjector {

    public static void injectViewModelFactory(UserWallActivity instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
