/*
 * Dagger Android injector for CompletePrivateProfileFragment from the completeprivateprofile
 * package, with a nested Builder serving as its AndroidInjector.Factory.
 */
package com.rennevex.parrotone.ui.completeProfile.complete;

import com.rennevex.parrotone.completeprivateprofile.CompletePrivateProfileFragment;

public interface AddressSubcomponent extends dagger.android.AndroidInjector<CompletePrivateProfileFragment> {

    interface Builder extends dagger.android.AndroidInjector.Factory<CompletePrivateProfileFragment> {
    }

}
