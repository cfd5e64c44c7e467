package com.rennevex.parrotone.ui.completeProfile.complete;

import com.rennevex.parrotone.completeprivateprofile.ProfileAvatarFragment;

/**
 * The name does not match the type it injects: it targets ProfileAvatarFragment.
 */
public interface VerificationSubcomponent extends h.a.b<ProfileAvatarFragment> {

    interface Builder extends h.a.b.b_2<ProfileAvatarFragment> {
    }

}
