/*
 * Sets ProfileInformationActivity's viewModelFactory field directly to the given
 * ViewModelProvider.Factory, with no checks on either argument.
 */
package com.rennevex.parrotone.ui.profile.info;

import androidx.lifecycle.ViewModelProvider;

public final class ProfileInformationInjector {
  public static void injectViewModelFactory(ProfileInformationActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
