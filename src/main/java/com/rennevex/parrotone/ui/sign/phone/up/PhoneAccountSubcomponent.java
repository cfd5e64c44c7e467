package com.rennevex.parrotone.ui.sign.phone.up;

import com.rennevex.parrotone.ui.sign.fragments.gender.GenderPhoneFragment;

/**
 * Injector for GenderPhoneFragment on the phone path.
 */
public interface PhoneAccountSubcomponent extends h.a.b<GenderPhoneFragment>{

    interface PhoneAccountSubcomponentBuilder extends h.a.b.b_2<GenderPhoneFragment>{}
}
