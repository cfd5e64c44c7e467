/*
 * Dagger-Android injector for UserWallActivity, whose Builder acts as its AndroidInjector factory.
 */
package com.rennevex.parrotone.ui.userWall;

import dagger.android.AndroidInjector;

public interface UserWallSubcomponent extends AndroidInjector<UserWallActivity> {
    interface Builder extends AndroidInjector.Factory<UserWallActivity> {
    }
}
