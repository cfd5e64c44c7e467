/*
 * Dagger Factory that wires the application object and UserManager into FirebaseAnalyticsTracker.
 * create() and the constructor are interchangeable entry points.
 */
package com.rennevex.parrotone.notifications;

import com.rennevex.parrotone.App;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Dagger factory for FirebaseAnalyticsTracker, built from the App and UserManager each time get()
 * is called.
 */
public final class FirebaseAnalyticsTracker_Factory implements Factory<FirebaseAnalyticsTracker> {
  private final Provider<App> appProvider;

  /**
   * Named settingsProvider but yields the UserManager, the tracker's second argument.
   */
  private final Provider<UserManager> settingsProvider;

  public FirebaseAnalyticsTracker_Factory(Provider<App> appProvider, Provider<UserManager> settingsProvider) {
    this.appProvider = appProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public FirebaseAnalyticsTracker get() {
    // App comes before UserManager, matching the tracker's constructor.
    return new FirebaseAnalyticsTracker(appProvider.get(), settingsProvider.get());
  }

  /**
   * Only wraps the constructor and adds no caching.
   */
  public static FirebaseAnalyticsTracker_Factory create(Provider<App> appProvider,
      Provider<UserManager> settingsProvider) {
    return new FirebaseAnalyticsTracker_Factory(appProvider, settingsProvider);
  }
}
