package com.rennevex.parrotone.ui.sign.fragments.pin;

import androidx.lifecycle.ViewModelProvider;

public final class PinFragmentInjector {

  /**
   * Sets the pin fragment's factory before it builds its view model.
   */
  public static void injectViewModelFactory(SmsPinFragment injectedFragment, ViewModelProvider.Factory viewModelFactory) {
    injectedFragment.viewModelFactory = viewModelFactory;
  }
}
