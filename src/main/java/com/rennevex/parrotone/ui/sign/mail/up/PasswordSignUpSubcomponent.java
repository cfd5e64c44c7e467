/*
 * Dagger Android injector type for SignUpPasswordFragment, with a nested factory type that
 * produces such injectors; neither type adds members.
 */
package com.rennevex.parrotone.ui.sign.mail.up;

import com.rennevex.parrotone.ui.sign.fragments.password.SignUpPasswordFragment;

public interface PasswordSignUpSubcomponent extends dagger.android.AndroidInjector<SignUpPasswordFragment> {

    interface PasswordSignUpSubcomponentBuilder extends dagger.android.AndroidInjector.Factory<SignUpPasswordFragment> {
    }
}
