package com.rennevex.parrotone.ui.contacts.details;

import androidx.lifecycle.e0;

/**
 * Injected helper for ContactDetailsActivity
 */
public final class ContactDetailsInjector {

    /**
     * Overwrites the activity's factory field on each call.
     */
    public static void injectViewModelFactory(ContactDetailsActivity instance, e0.b viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
