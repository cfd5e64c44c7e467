/*
 * Static helper that writes a ViewModelProvider.Factory straight into WallFragment's
 * viewModelFactory field.
 */
package com.rennevex.parrotone.ui.wall;

import androidx.lifecycle.ViewModelProvider;

public final class WallFragment_MembersInjector {

    public static void injectViewModelFactory(WallFragment instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
