/*
 * Dagger Android injector type for GenderPhoneFragment, with a nested factory type that produces
 * such injectors.
 */
package com.rennevex.parrotone.ui.sign.phone.up;

import com.rennevex.parrotone.ui.sign.gender.GenderPhoneFragment;

public interface PhoneAccountSubcomponent extends dagger.android.AndroidInjector<GenderPhoneFragment>{

    interface PhoneAccountSubcomponentBuilder extends dagger.android.AndroidInjector.Factory<GenderPhoneFragment>{}
}
