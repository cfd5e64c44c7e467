/*
 * Dagger Android injector targeting ProfileAvatarFragment; the nested Builder is the
 * AndroidInjector.Factory that creates it.
 */
package com.rennevex.parrotone.ui.completeProfile.complete;

import com.rennevex.parrotone.completeprivateprofile.ProfileAvatarFragment;

public interface VerificationSubcomponent extends dagger.android.AndroidInjector<ProfileAvatarFragment> {

    interface Builder extends dagger.android.AndroidInjector.Factory<ProfileAvatarFragment> {
    }

}
