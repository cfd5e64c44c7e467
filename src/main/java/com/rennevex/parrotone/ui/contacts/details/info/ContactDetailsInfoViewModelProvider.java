/*
 * Supplies ContactDetailsInfoViewModel objects through one shared factory: the ViewModel takes no
 * dependencies, so getInstance always returns the same factory, and each get call builds a new
 * ViewModel.
 */
package com.rennevex.parrotone.ui.contacts.details.info;

import dagger.internal.Factory;

public final class ContactDetailsInfoViewModelProvider implements Factory<ContactDetailsInfoViewModel> {
    private static final ContactDetailsInfoViewModelProvider INSTANCE = new ContactDetailsInfoViewModelProvider();

    public static ContactDetailsInfoViewModelProvider getInstance() {
        return INSTANCE;
    }

    @Override
    public ContactDetailsInfoViewModel get() {
        return new ContactDetailsInfoViewModel();
    }
}
