/*
 * Assigns the given ViewModelProvider.Factory to a UsernamePhoneFragment's viewModelFactory field;
 * a null fragment throws NullPointerException, and a null factory is stored as it is.
 */
package com.rennevex.parrotone.ui.sign.fragments.username;

import androidx.lifecycle.ViewModelProvider;
import com.rennevex.parrotone.ui.sign.username.UsernamePhoneFragment;

public final class UsernameFragmentInjector {

  public static void injectViewModelFactory(UsernamePhoneFragment injectedFragment, ViewModelProvider.Factory viewModelFactory) {
    injectedFragment.viewModelFactory = viewModelFactory;
  }
}
