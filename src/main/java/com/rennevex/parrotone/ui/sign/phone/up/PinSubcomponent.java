/*
 * Dagger Android injector type for SmsPinFragment, with a nested factory type that creates such
 * injectors.
 */
package com.rennevex.parrotone.ui.sign.phone.up;

import com.rennevex.parrotone.ui.sign.sms.pin.SmsPinFragment;

public interface PinSubcomponent extends dagger.android.AndroidInjector<SmsPinFragment> {

  interface PinSubcomponentBuilder extends dagger.android.AndroidInjector.Factory<SmsPinFragment> {}
}
