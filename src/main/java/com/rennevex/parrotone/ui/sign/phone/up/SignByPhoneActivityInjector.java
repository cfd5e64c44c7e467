package com.rennevex.parrotone.ui.sign.phone.up;

import androidx.lifecycle.e0;

public final class SignByPhoneActivityInjector {

  /**
   * Sets the phone activity's factory before it builds its view model.
   */
  public static void injectViewModelFactory(SignByPhoneActivity injectedActivity, e0.b viewModelFactory) {
    injectedActivity.viewModelFactory = viewModelFactory;
  }
}
