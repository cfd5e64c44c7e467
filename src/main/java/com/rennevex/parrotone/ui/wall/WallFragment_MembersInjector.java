package com.rennevex.parrotone.ui.wall;

import androidx.lifecycle.e0;

public final class WallFragment_MembersInjector {

    /**
     * Writes the field directly, so viewModelFactory must stay non-private.
     */
    public static void injectViewModelFactory(WallFragment instance, e0.b viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
