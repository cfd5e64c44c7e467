package com.rennevex.parrotone.ui.sign.mail.in;

import androidx.lifecycle.e0;

public final class SignInByMailActivityInjector {

  /**
   * Sets the sign-in activity's factory before it builds its view model.
   */
  public static void injectViewModelFactory(SignInByMailActivity injectedActivity, e0.b viewModelFactory) {
    injectedActivity.viewModelFactory = viewModelFactory;
  }
}
