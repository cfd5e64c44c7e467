package com.rennevex.parrotone.ui.sign.mail.up;

import com.rennevex.parrotone.ui.sign.fragments.companyname.CompanyNameEmailFragment;

/**
 * Injector for CompanyNameEmailFragment on the mail sign-up path.
 */
public interface CredentialsSignUpSubcomponent extends h.a.b<CompanyNameEmailFragment> {

    interface CredentialsSignUpSubcomponentBuilder extends h.a.b.b_2<CompanyNameEmailFragment> {
    }
}
