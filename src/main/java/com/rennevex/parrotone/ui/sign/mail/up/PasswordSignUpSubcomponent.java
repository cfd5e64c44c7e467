package com.rennevex.parrotone.ui.sign.mail.up;

import com.rennevex.parrotone.ui.sign.fragments.password.SignUpPasswordFragment;

/**
 * Injector for the sign-up password fragment.
 */
public interface PasswordSignUpSubcomponent extends h.a.b<SignUpPasswordFragment> {

    interface PasswordSignUpSubcomponentBuilder extends h.a.b.b_2<SignUpPasswordFragment> {
    }
}
