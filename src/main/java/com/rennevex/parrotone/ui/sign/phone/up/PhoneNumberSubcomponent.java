package com.rennevex.parrotone.ui.sign.phone.up;

import com.rennevex.parrotone.ui.sign.fragments.phonenumber.PhoneNumberFragment;

/**
 * Injector for PhoneNumberFragment.
 */
public interface PhoneNumberSubcomponent extends h.a.b<PhoneNumberFragment>{

    interface PhoneNumberSubcomponentBuilder extends h.a.b.b_2<PhoneNumberFragment>{}
}
