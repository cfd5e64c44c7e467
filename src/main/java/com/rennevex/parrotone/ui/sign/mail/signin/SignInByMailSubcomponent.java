/*
 * Dagger Android injector type for SignInByMailActivity, with a nested factory type that creates
 * such injectors.
 */
package com.rennevex.parrotone.ui.sign.mail.signin;

public interface SignInByMailSubcomponent extends dagger.android.AndroidInjector<SignInByMailActivity> {

  interface SignInByMailSubcomponentBuilder extends dagger.android.AndroidInjector.Factory<SignInByMailActivity> {}
}
