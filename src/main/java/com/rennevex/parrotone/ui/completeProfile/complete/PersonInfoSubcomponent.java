package com.rennevex.parrotone.ui.completeProfile.complete;

import com.rennevex.parrotone.completeprivateprofile.CompanyAddressFragment;

/**
 * The name does not match the type it injects: it targets CompanyAddressFragment.
 */
public interface PersonInfoSubcomponent extends h.a.b<CompanyAddressFragment> {

    interface Builder extends h.a.b.b_2<CompanyAddressFragment> {
    }

}
