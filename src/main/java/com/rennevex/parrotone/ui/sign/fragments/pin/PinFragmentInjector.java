/*
 * Puts the given ViewModelProvider.Factory into an SmsPinFragment's viewModelFactory field; a null
 * fragment throws NullPointerException, and a null factory is stored as it is.
 */
package com.rennevex.parrotone.ui.sign.fragments.pin;

import androidx.lifecycle.ViewModelProvider;
import com.rennevex.parrotone.ui.sign.sms.pin.SmsPinFragment;

public final class PinFragmentInjector {

  public static void injectViewModelFactory(SmsPinFragment injectedFragment, ViewModelProvider.Factory viewModelFactory) {
    injectedFragment.viewModelFactory = viewModelFactory;
  }
}
