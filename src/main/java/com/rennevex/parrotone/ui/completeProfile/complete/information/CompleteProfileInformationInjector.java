package com.rennevex.parrotone.ui.completeProfile.complete.information;

import androidx.lifecycle.e0;

/**
 * Injected helper for CompleteProfileInformationActivity
 */
public final class CompleteProfileInformationInjector {

    /**
     * Sets the field directly; a later call replaces the earlier factory.
     */
    public static void injectViewModelFactory(CompleteProfileInformationActivity instance, e0.b viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
