/*
 * Writes a ViewModelProvider.Factory straight into ProfileFragment's viewModelFactory field, which
 * must stay accessible from this package.
 */
package com.rennevex.parrotone.ui.profile;

import androidx.lifecycle.ViewModelProvider;

public final class ProfileFragmentInjector {
  public static void injectViewModelFactory(ProfileFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
