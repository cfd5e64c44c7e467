/*
 * Writes the supplied ViewModelProvider.Factory directly into CompleteProfileInformationActivity's
 * viewModelFactory field, so that field must stay accessible from this package for the assignment
 * to compile.
 */
package com.rennevex.parrotone.ui.completeProfile.complete.information;

import androidx.lifecycle.ViewModelProvider;

/**
 * Injected helper for CompleteProfileInformationActivity
 */
public final class CompleteProfileInformationInjector {

    public static void injectViewModelFactory(CompleteProfileInformationActivity instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
