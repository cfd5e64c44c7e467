/*
 * Dagger Android injector for ContactDetailsActivity, created through its nested Builder factory
 * type.
 */
package com.rennevex.parrotone.ui.contacts.details;

public interface ContactDetailsSubcomponent extends dagger.android.AndroidInjector<ContactDetailsActivity> {

    interface Builder extends dagger.android.AndroidInjector.Factory<ContactDetailsActivity> {
    }

}
