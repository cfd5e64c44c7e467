package com.rennevex.parrotone.ui.sign.fragments.password;

import androidx.lifecycle.e0;

public final class PasswordViewModelFactoryInjector {

  /**
   * Overwrites any earlier factory; the fragment needs it set before it builds its view model.
   */
  public static void injectViewModelFactory(SignUpPasswordFragment injectedFragment, e0.b viewModelFactory) {
    injectedFragment.viewModelFactory = viewModelFactory;
  }
}
