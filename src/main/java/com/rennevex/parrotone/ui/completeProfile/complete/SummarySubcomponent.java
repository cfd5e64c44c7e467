/*
 * Dagger Android injector targeting ProfilePictureFragment; the nested Builder is the
 * AndroidInjector.Factory that creates it.
 */
package com.rennevex.parrotone.ui.completeProfile.complete;

import com.rennevex.parrotone.completeprivateprofile.ProfilePictureFragment;

public interface SummarySubcomponent extends dagger.android.AndroidInjector<ProfilePictureFragment> {

    interface Builder extends dagger.android.AndroidInjector.Factory<ProfilePictureFragment> {
    }

}
