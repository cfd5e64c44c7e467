package com.rennevex.parrotone.ui.completeProfile.complete;

import com.rennevex.parrotone.completeprivateprofile.ProfilePictureFragment;

/**
 * The name does not match the type it injects: it targets ProfilePictureFragment.
 */
public interface SummarySubcomponent extends h.a.b<ProfilePictureFragment> {

    interface Builder extends h.a.b.b_2<ProfilePictureFragment> {
    }

}
