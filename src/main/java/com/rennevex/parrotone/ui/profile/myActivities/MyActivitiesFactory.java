/*
 * Produces a MyActivitiesViewModel from the App instance and a MyActivityRepository. Both
 * Providers are resolved inside get(), so they are read only when a view model is requested.
 */
package com.rennevex.parrotone.ui.profile.myActivities;

import com.rennevex.parrotone.App;
import com.rennevex.parrotone.repository.MyActivityRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class MyActivitiesFactory implements Factory<MyActivitiesViewModel> {
  private final Provider<App> app;

  private final Provider<MyActivityRepository> activityRepository;

  public MyActivitiesFactory(Provider<App> appProvider,
      Provider<MyActivityRepository> activityRepositoryProvider) {
    this.app = appProvider;
    this.activityRepository = activityRepositoryProvider;
  }

  public static MyActivitiesFactory create(Provider<App> appProvider,
      Provider<MyActivityRepository> activityRepositoryProvider) {
    return new MyActivitiesFactory(appProvider, activityRepositoryProvider);
  }

  @Override
  public MyActivitiesViewModel get() {
    // The App is passed first to match the view model's constructor, and each call returns a
    // distinct instance.
    return new MyActivitiesViewModel(app.get(), activityRepository.get());
  }
}
