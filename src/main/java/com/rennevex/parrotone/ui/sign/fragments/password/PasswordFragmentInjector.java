/*
 * Assigns the given ViewModelProvider.Factory directly to a SignInPasswordFragment's
 * viewModelFactory field, replacing any earlier value.
 */
package com.rennevex.parrotone.ui.sign.fragments.password;

import androidx.lifecycle.ViewModelProvider;

public final class PasswordFragmentInjector {

  public static void injectViewModelFactory(SignInPasswordFragment injectedFragment, ViewModelProvider.Factory viewModelFactory) {
    injectedFragment.viewModelFactory = viewModelFactory;
  }
}
