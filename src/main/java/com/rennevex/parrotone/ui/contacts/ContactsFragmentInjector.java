/*
 * Assigns the given ViewModelProvider.Factory straight into ContactsFragment's viewModelFactory
 * field, which must be visible within this package.
 */
package com.rennevex.parrotone.ui.contacts;

import androidx.lifecycle.ViewModelProvider;

/**
 * Injected helper for ContactsFragment
 */
public final class ContactsFragmentInjector {

    public static void injectViewModelFactory(ContactsFragment instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
