/*
 * Assigns the given ViewModelProvider.Factory to a UsernameEmailFragment's viewModelFactory field;
 * a null fragment throws NullPointerException, and a null factory is stored as it is.
 */
package com.rennevex.parrotone.ui.sign.fragments.username;

import androidx.lifecycle.ViewModelProvider;
import com.rennevex.parrotone.ui.sign.username.UsernameEmailFragment;

public final class UsernameViewModelFactoryInjector {

  public static void injectViewModelFactory(UsernameEmailFragment injectedFragment, ViewModelProvider.Factory viewModelFactory) {
    injectedFragment.viewModelFactory = viewModelFactory;
  }
}
