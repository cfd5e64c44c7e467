/*
 * Assigns the given ViewModelProvider.Factory to UsersOrMyInteractionsFragment's viewModelFactory
 * field as a plain field write with no validation.
 */
package com.rennevex.parrotone.ui.profile.likesOrObservations.interactions;

import androidx.lifecycle.ViewModelProvider;

public final class UserListInjector {
  public static void injectViewModelFactory(UsersOrMyInteractionsFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
