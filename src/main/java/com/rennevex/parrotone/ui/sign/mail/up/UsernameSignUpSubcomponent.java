package com.rennevex.parrotone.ui.sign.mail.up;

import com.rennevex.parrotone.ui.sign.fragments.username.UsernameEmailFragment;

/**
 * Injector for UsernameEmailFragment on the mail sign-up path.
 */
public interface UsernameSignUpSubcomponent extends h.a.b<UsernameEmailFragment> {

    interface UsernameSignUpSubcomponentBuilder extends h.a.b.b_2<UsernameEmailFragment> {
    }
}
