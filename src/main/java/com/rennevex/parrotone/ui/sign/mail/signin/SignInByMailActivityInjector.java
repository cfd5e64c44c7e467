/*
 * Writes the given ViewModelProvider.Factory into a SignInByMailActivity's viewModelFactory field,
 * replacing any previous value.
 */
package com.rennevex.parrotone.ui.sign.mail.signin;

import androidx.lifecycle.ViewModelProvider;

public final class SignInByMailActivityInjector {

  public static void injectViewModelFactory(SignInByMailActivity injectedActivity, ViewModelProvider.Factory viewModelFactory) {
    injectedActivity.viewModelFactory = viewModelFactory;
  }
}
