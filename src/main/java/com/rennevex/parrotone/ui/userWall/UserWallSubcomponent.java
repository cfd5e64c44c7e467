package com.rennevex.parrotone.ui.userWall;

import h.a.b;

/**
 * Injector for UserWallActivity, bound to the generic b contract.
 */
public interface UserWallSubcomponent extends b<UserWallActivity> {
    /**
     * Builder that yields this subcomponent for a UserWallActivity.
     */
    interface Builder extends b.b_2<UserWallActivity> {
    }
}
