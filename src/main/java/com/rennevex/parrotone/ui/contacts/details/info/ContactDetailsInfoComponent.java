/*
 * Declares the Dagger subcomponent that injects a ContactDetailsInfoActivity, along with the
 * factory type used to build it.
 */
package com.rennevex.parrotone.ui.contacts.details.info;

import dagger.android.AndroidInjector;

public interface ContactDetailsInfoComponent extends AndroidInjector<ContactDetailsInfoActivity> {
    interface ContactDetailsInfoComponentBuilder extends AndroidInjector.Factory<ContactDetailsInfoActivity> {
    }
}
