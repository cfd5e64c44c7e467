package com.rennevex.parrotone.ui.profile.notifications;

import androidx.lifecycle.ViewModelProvider;

/**
 * Sets the injected view model factory on a {@link NotificationsActivity}.
 */
public final class NotificationsActivityInjector {

  /**
   * Overwrites any factory already set; it must run before the activity reads viewModelFactory to
   * build its view model.
   */
  public static void setViewModelFactory(NotificationsActivity instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;

  }
}
