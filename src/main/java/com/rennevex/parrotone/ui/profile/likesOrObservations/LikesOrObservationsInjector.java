/*
 * Writes the supplied ViewModelProvider.Factory into LikesOrObservationsActivity's
 * viewModelFactory field, replacing any value it held.
 */
package com.rennevex.parrotone.ui.profile.likesOrObservations;

import androidx.lifecycle.ViewModelProvider;

public final class LikesOrObservationsInjector {
  public static void injectViewModelFactory(LikesOrObservationsActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
