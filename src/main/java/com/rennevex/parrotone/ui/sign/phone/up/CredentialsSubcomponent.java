package com.rennevex.parrotone.ui.sign.phone.up;

import com.rennevex.parrotone.ui.sign.fragments.companyname.CompanyNamePhoneFragment;

/**
 * Injector for CompanyNamePhoneFragment on the phone path.
 */
public interface CredentialsSubcomponent extends h.a.b<CompanyNamePhoneFragment> {

    interface CredentialsSubcomponentBuilder extends h.a.b.b_2<CompanyNamePhoneFragment> {
    }
}
