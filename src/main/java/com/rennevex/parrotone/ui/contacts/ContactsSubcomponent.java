/*
 * Dagger Android injector for ContactsFragment, created through its nested Builder factory.
 */
package com.rennevex.parrotone.ui.contacts;

public interface ContactsSubcomponent extends dagger.android.AndroidInjector<ContactsFragment> {

    interface Builder extends dagger.android.AndroidInjector.Factory<ContactsFragment> {
    }

}
