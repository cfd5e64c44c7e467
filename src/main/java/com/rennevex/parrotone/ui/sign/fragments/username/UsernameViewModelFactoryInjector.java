package com.rennevex.parrotone.ui.sign.fragments.username;

import androidx.lifecycle.e0;

public final class UsernameViewModelFactoryInjector {

  /**
   * Sets the email-path username fragment's factory, replacing any earlier one.
   */
  public static void injectViewModelFactory(UsernameEmailFragment injectedFragment, e0.b viewModelFactory) {
    injectedFragment.viewModelFactory = viewModelFactory;
  }
}
