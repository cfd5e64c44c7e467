/*
 * Dagger Android injector for CompleteProfileInformationActivity, created through the nested
 * Builder, which acts as AndroidInjector.Factory.
 */
package com.rennevex.parrotone.ui.completeProfile.complete.information;

public interface CompleteProfileInformationSubcomponent extends dagger.android.AndroidInjector<CompleteProfileInformationActivity> {

    interface Builder extends dagger.android.AndroidInjector.Factory<CompleteProfileInformationActivity> {
    }

}
