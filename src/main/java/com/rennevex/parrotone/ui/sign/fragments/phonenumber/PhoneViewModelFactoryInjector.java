package com.rennevex.parrotone.ui.sign.fragments.phonenumber;

import androidx.lifecycle.e0;

public final class PhoneViewModelFactoryInjector {

  /**
   * Assigns the phone number fragment's view model factory, replacing any earlier one.
   */
  public static void injectViewModelFactory(PhoneNumberFragment injectedFragment, e0.b viewModelFactory) {
    injectedFragment.viewModelFactory = viewModelFactory;
  }
}
