/*
 * Declares the Dagger AndroidInjector for NotificationsActivity, plus a nested factory interface
 * that creates it.
 */
package com.rennevex.parrotone.ui.profile.notifications;

/**
 * Injector for {@link NotificationsActivity}.
 */
public interface NotificationsActivityComponent extends dagger.android.AndroidInjector<NotificationsActivity> {
  interface NotificationsActivitySubcomponent extends dagger.android.AndroidInjector.Factory<NotificationsActivity> {
      
  }
}
