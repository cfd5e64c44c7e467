/*
 * Stores the given ViewModelProvider.Factory in MyActivitiesActivity's viewModelFactory field by
 * direct assignment.
 */
package com.rennevex.parrotone.ui.profile.myActivities;

import androidx.lifecycle.ViewModelProvider;

public final class MyActivitiesInjector {
  public static void injectViewModelFactory(MyActivitiesActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
