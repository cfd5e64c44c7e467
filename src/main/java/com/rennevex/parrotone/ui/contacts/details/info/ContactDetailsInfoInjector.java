/*
 * Writes a ViewModelProvider.Factory straight into the activity's field, so that field cannot be
 * private to the activity.
 */
package com.rennevex.parrotone.ui.contacts.details.info;

import androidx.lifecycle.ViewModelProvider;

public final class ContactDetailsInfoInjector {
    public static void injectViewModelFactory(ContactDetailsInfoActivity instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
