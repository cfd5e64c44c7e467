/*
 * Stores the supplied ViewModelProvider.Factory in a SignUpPasswordFragment's viewModelFactory
 * field, overwriting whatever that field held before.
 */
package com.rennevex.parrotone.ui.sign.fragments.password;

import androidx.lifecycle.ViewModelProvider;

public final class PasswordViewModelFactoryInjector {

  public static void injectViewModelFactory(SignUpPasswordFragment injectedFragment, ViewModelProvider.Factory viewModelFactory) {
    injectedFragment.viewModelFactory = viewModelFactory;
  }
}
