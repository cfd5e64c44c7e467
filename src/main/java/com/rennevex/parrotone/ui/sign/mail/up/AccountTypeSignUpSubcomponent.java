package com.rennevex.parrotone.ui.sign.mail.up;

import com.rennevex.parrotone.ui.sign.fragments.gender.GenderEmailFragment;

/**
 * Injector for GenderEmailFragment on the mail sign-up path.
 */
public interface AccountTypeSignUpSubcomponent extends h.a.b<GenderEmailFragment> {

    interface AccountTypeSignUpSubcomponentBuilder extends h.a.b.b_2<GenderEmailFragment> {
    }
}
