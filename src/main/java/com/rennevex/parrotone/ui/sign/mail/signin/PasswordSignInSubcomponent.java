/*
 * Dagger Android injector type for SignInPasswordFragment, inheriting inject; the nested factory
 * type inherits create, which returns such an injector, and neither type adds members.
 */
package com.rennevex.parrotone.ui.sign.mail.signin;

import com.rennevex.parrotone.ui.sign.fragments.password.SignInPasswordFragment;

public interface PasswordSignInSubcomponent extends dagger.android.AndroidInjector<SignInPasswordFragment> {

    interface PasswordSignInSubcomponentBuilder extends dagger.android.AndroidInjector.Factory<SignInPasswordFragment> {
    }
}
