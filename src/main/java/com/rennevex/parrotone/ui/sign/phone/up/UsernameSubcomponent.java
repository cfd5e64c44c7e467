package com.rennevex.parrotone.ui.sign.phone.up;

import com.rennevex.parrotone.ui.sign.fragments.username.UsernamePhoneFragment;

/**
 * Injector for UsernamePhoneFragment on the phone path.
 */
public interface UsernameSubcomponent extends h.a.b<UsernamePhoneFragment> {

    interface UsernameSubcomponentBuilder extends h.a.b.b_2<UsernamePhoneFragment> {
    }
}
