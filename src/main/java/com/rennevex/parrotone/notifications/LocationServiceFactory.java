/*
 * Creates a new LocationTracker on every get() call from five injected providers: Context,
 * FeatureFlags, Geocoder, LocationUpdateManager and SearchSettingsStore. Unlike the di providers,
 * nothing is null-checked here, so the tracker receives whatever each provider returns. The
 * constructor and create() take the same providers in the same order and only store them, so no
 * dependency is resolved until get() runs.
 */
package com.rennevex.parrotone.notifications;

import android.content.Context;
import android.location.Geocoder;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class LocationServiceFactory implements Factory<LocationTracker> {
  private final Provider<Context> contextProvider;

  /**
   * Yields the FeatureFlags argument; this field's name does not follow its type, so match
   * providers by type when editing the wiring.
   */
  private final Provider<FeatureFlags> storeProvider;

  private final Provider<Geocoder> geocoderProvider;

  private final Provider<LocationUpdateManager> callbackProvider;

  /**
   * Yields the SearchSettingsStore argument, which is the fifth and last constructor parameter of
   * LocationTracker.
   */
  private final Provider<SearchSettingsStore> permissionProvider;

  public LocationServiceFactory(Provider<Context> contextProvider,
      Provider<FeatureFlags> storeProvider, Provider<Geocoder> geocoderProvider,
      Provider<LocationUpdateManager> callbackProvider,
      Provider<SearchSettingsStore> permissionProvider) {
    this.contextProvider = contextProvider;
    this.storeProvider = storeProvider;
    this.geocoderProvider = geocoderProvider;
    this.callbackProvider = callbackProvider;
    this.permissionProvider = permissionProvider;
  }

  @Override
  public LocationTracker get() {
    // Constructor order is Context, FeatureFlags, Geocoder, LocationUpdateManager,
    // SearchSettingsStore; all types differ, so a swap would not compile, but a new parameter must
    // be added in the same slot here and in create().
    return new LocationTracker(contextProvider.get(), storeProvider.get(), geocoderProvider.get(), callbackProvider.get(), permissionProvider.get());
  }

  public static LocationServiceFactory create(Provider<Context> contextProvider,
      Provider<FeatureFlags> storeProvider, Provider<Geocoder> geocoderProvider,
      Provider<LocationUpdateManager> callbackProvider,
      Provider<SearchSettingsStore> permissionProvider) {
    return new LocationServiceFactory(contextProvider, storeProvider, geocoderProvider, callbackProvider, permissionProvider);
  }
}
