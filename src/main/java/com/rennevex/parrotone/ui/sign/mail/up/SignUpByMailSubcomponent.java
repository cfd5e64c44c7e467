/*
 * Dagger Android injector type for SignUpByMailActivity, with a nested factory type that creates
 * such injectors.
 */
package com.rennevex.parrotone.ui.sign.mail.up;

public interface SignUpByMailSubcomponent extends dagger.android.AndroidInjector<SignUpByMailActivity> {

  interface SignUpByMailSubcomponentBuilder extends dagger.android.AndroidInjector.Factory<SignUpByMailActivity> {}
}
