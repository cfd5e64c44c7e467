/*
 * Dagger Android injector type for UsernamePhoneFragment, with a nested factory type that produces
 * such injectors; neither type adds members.
 */
package com.rennevex.parrotone.ui.sign.phone.up;

import com.rennevex.parrotone.ui.sign.username.UsernamePhoneFragment;

public interface UsernameSubcomponent extends dagger.android.AndroidInjector<UsernamePhoneFragment> {

    interface UsernameSubcomponentBuilder extends dagger.android.AndroidInjector.Factory<UsernamePhoneFragment> {
    }
}
