/*
 * Dagger Factory that keeps providers for ApiService, ConnectivityManager and TokenRefresher.
 * Every get() resolves all three into a new LocationUpdateManagerImpl. create() simply forwards to
 * the constructor.
 */
package com.rennevex.parrotone.notifications;

import android.net.ConnectivityManager;

import com.rennevex.parrotone.api.ApiService;
import com.rennevex.parrotone.repository.TokenRefresher;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Dagger factory for LocationUpdateManagerImpl, which needs the API service, the
 * ConnectivityManager and a TokenRefresher.
 */
public final class LocationUpdateManagerImpl_Factory implements Factory<LocationUpdateManagerImpl> {
  /**
   * Named networkProvider; it supplies the ApiService, the first argument.
   */
  private final Provider<ApiService> networkProvider;

  private final Provider<ConnectivityManager> connectivityManagerProvider;

  private final Provider<TokenRefresher> stateProvider;

  /**
   * Stores the providers only; no dependency is resolved until get().
   */
  public LocationUpdateManagerImpl_Factory(Provider<ApiService> networkProvider,
      Provider<ConnectivityManager> connectivityManagerProvider,
      Provider<TokenRefresher> stateProvider) {
    this.networkProvider = networkProvider;
    this.connectivityManagerProvider = connectivityManagerProvider;
    this.stateProvider = stateProvider;
  }

  @Override
  public LocationUpdateManagerImpl get() {
    // Order is ApiService, ConnectivityManager, TokenRefresher, the same as the
    // LocationUpdateManagerImpl constructor; the field named stateProvider holds the
    // TokenRefresher.
    return new LocationUpdateManagerImpl(networkProvider.get(), connectivityManagerProvider.get(), stateProvider.get());
  }

  public static LocationUpdateManagerImpl_Factory create(Provider<ApiService> networkProvider,
      Provider<ConnectivityManager> connectivityManagerProvider,
      Provider<TokenRefresher> stateProvider) {
    // Gives the same result as calling the constructor directly.
    return new LocationUpdateManagerImpl_Factory(networkProvider, connectivityManagerProvider, stateProvider);
  }
}
