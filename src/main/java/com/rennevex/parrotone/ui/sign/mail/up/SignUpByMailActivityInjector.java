package com.rennevex.parrotone.ui.sign.mail.up;

import androidx.lifecycle.e0;

public final class SignUpByMailActivityInjector {

  /**
   * Sets the sign-up activity's factory before it builds its view model.
   */
  public static void injectViewModelFactory(SignUpByMailActivity injectedActivity, e0.b viewModelFactory) {
    injectedActivity.viewModelFactory = viewModelFactory;
  }
}
