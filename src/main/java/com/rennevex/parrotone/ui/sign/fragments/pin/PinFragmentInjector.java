package com.rennevex.parrotone.ui.sign.fragments.pin;

import androidx.lifecycle.e0;

public final class PinFragmentInjector {

  /**
   * Sets the pin fragment's factory before it builds its view model.
   */
  public static void injectViewModelFactory(SmsPinFragment injectedFragment, e0.b viewModelFactory) {
    injectedFragment.viewModelFactory = viewModelFactory;
  }
}
