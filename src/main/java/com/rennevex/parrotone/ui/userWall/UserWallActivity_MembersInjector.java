package com.rennevex.parrotone.ui.userWall;

import androidx.lifecycle.e0;

public final class UserWallActivity_MembersInjector {

    /**
     * Writes the field directly, so viewModelFactory must stay non-private.
     */
    public static void injectViewModelFactory(UserWallActivity instance, e0.b viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
