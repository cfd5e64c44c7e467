/*
 * Dagger Android injector for CompleteProfileActivity, created through its nested Builder factory
 * type.
 */
package com.rennevex.parrotone.ui.completeProfile.complete;

public interface CompleteProfileSubcomponent extends dagger.android.AndroidInjector<CompleteProfileActivity> {

    interface Builder extends dagger.android.AndroidInjector.Factory<CompleteProfileActivity> {
    }

}
