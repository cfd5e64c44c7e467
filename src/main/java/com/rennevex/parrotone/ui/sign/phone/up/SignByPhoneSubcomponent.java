/*
 * Dagger Android injector type for SignByPhoneActivity, with a nested factory type that creates
 * such injectors.
 */
package com.rennevex.parrotone.ui.sign.phone.up;

public interface SignByPhoneSubcomponent extends dagger.android.AndroidInjector<SignByPhoneActivity> {
  interface SignByPhoneSubcomponentBuilder extends dagger.android.AndroidInjector.Factory<SignByPhoneActivity> {}
}
