package com.rennevex.parrotone.ui.profile.notifications;

import androidx.lifecycle.e0;

/**
 * Sets the injected view model factory on a {@link NotificationsActivity}.
 */
public final class NotificationsActivityInjector {

  /**
   * Overwrites any factory already set; it must run before the activity reads viewModelFactory to
   * build its view model.
   */
  public static void setViewModelFactory(NotificationsActivity instance, e0.b viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;

  }
}
