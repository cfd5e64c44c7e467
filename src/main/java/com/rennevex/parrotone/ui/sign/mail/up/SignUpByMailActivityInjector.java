/*
 * Writes the given ViewModelProvider.Factory into a SignUpByMailActivity's viewModelFactory field,
 * replacing any previous value.
 */
package com.rennevex.parrotone.ui.sign.mail.up;

import androidx.lifecycle.ViewModelProvider;

public final class SignUpByMailActivityInjector {

  public static void injectViewModelFactory(SignUpByMailActivity injectedActivity, ViewModelProvider.Factory viewModelFactory) {
    injectedActivity.viewModelFactory = viewModelFactory;
  }
}
