/*
 * Dagger Android injector type for PhoneNumberFragment, with a nested factory type that produces
 * such injectors.
 */
package com.rennevex.parrotone.ui.sign.phone.up;

import com.rennevex.parrotone.ui.sign.phonenumber.PhoneNumberFragment;

public interface PhoneNumberSubcomponent extends dagger.android.AndroidInjector<PhoneNumberFragment>{

    interface PhoneNumberSubcomponentBuilder extends dagger.android.AndroidInjector.Factory<PhoneNumberFragment>{}
}
