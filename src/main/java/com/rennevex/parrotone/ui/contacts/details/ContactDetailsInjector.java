/*
 * Assigns the given ViewModelProvider.Factory straight into ContactDetailsActivity's
 * viewModelFactory field, which must be visible within this package.
 */
package com.rennevex.parrotone.ui.contacts.details;

import androidx.lifecycle.ViewModelProvider;

/**
 * Injected helper for ContactDetailsActivity
 */
public final class ContactDetailsInjector {

    public static void injectViewModelFactory(ContactDetailsActivity instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
