package com.rennevex.parrotone.ui.completeProfile.complete;

import com.rennevex.parrotone.completeprivateprofile.CompanyContactFragment;

/**
 * The name does not match the type it injects: it targets CompanyContactFragment.
 */
public interface CompanyInfoSubcomponent extends h.a.b<CompanyContactFragment> {

    interface Builder extends h.a.b.b_2<CompanyContactFragment> {
    }

}
