/*
 * Assigns the given ViewModelProvider.Factory straight into CompleteProfileActivity's
 * viewModelFactory field, which therefore must be visible within this package.
 */
package com.rennevex.parrotone.ui.completeProfile.complete;

import androidx.lifecycle.ViewModelProvider;

/**
 * Injected helper for CompleteProfileActivity
 */
public final class CompleteProfileInjector {

    public static void injectViewModelFactory(CompleteProfileActivity instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
