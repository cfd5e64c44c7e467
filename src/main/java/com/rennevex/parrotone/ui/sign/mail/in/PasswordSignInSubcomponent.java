package com.rennevex.parrotone.ui.sign.mail.in;

import com.rennevex.parrotone.ui.sign.fragments.password.SignInPasswordFragment;

/**
 * Injector for the sign-in password fragment.
 */
public interface PasswordSignInSubcomponent extends h.a.b<SignInPasswordFragment> {

    interface PasswordSignInSubcomponentBuilder extends h.a.b.b_2<SignInPasswordFragment> {
    }
}
