/*
 * Writes the given ViewModelProvider.Factory into a SignByPhoneActivity's viewModelFactory field,
 * replacing any previous value.
 */
package com.rennevex.parrotone.ui.sign.phone.up;

import androidx.lifecycle.ViewModelProvider;

public final class SignByPhoneActivityInjector {

  public static void injectViewModelFactory(SignByPhoneActivity injectedActivity, ViewModelProvider.Factory viewModelFactory) {
    injectedActivity.viewModelFactory = viewModelFactory;
  }
}
