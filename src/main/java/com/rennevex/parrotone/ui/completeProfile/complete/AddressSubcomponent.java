package com.rennevex.parrotone.ui.completeProfile.complete;

import com.rennevex.parrotone.completeprivateprofile.CompletePrivateProfileFragment;

/**
 * The name does not match the type it injects: it targets CompletePrivateProfileFragment.
 */
public interface AddressSubcomponent extends h.a.b<CompletePrivateProfileFragment> {

    interface Builder extends h.a.b.b_2<CompletePrivateProfileFragment> {
    }

}
