package com.rennevex.parrotone.ui.completeProfile.complete;

import com.rennevex.parrotone.completeprivateprofile.CompanyDescriptionFragment;

/**
 * The name does not match the type it injects: it targets CompanyDescriptionFragment.
 */
public interface ContactInfoSubcomponent extends h.a.b<CompanyDescriptionFragment> {

    interface Builder extends h.a.b.b_2<CompanyDescriptionFragment> {
    }

}
