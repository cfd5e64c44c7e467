/*
 * Dagger factory that stores three providers and, on each get(), builds an InteractionRepository
 * from the ApiService, ConnectivityManager and TokenRefresher they return, in that order. create()
 * offers the same construction as a static call.
 */
package com.rennevex.parrotone.repository;

import android.net.ConnectivityManager;

import com.rennevex.parrotone.api.ApiService;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Supplies InteractionRepository from an ApiService, a ConnectivityManager and a TokenRefresher.
 * The field names apiHelper and dataSource do not reflect those types.
 */
public final class InteractionRepository_Factory implements Factory<InteractionRepository> {
  private final Provider<ApiService> apiHelper;

  private final Provider<ConnectivityManager> dataSource;

  /**
   * Third argument of the InteractionRepository constructor.
   */
  private final Provider<TokenRefresher> tokenRefresher;

  public InteractionRepository_Factory(Provider<ApiService> apiHelper,
      Provider<ConnectivityManager> dataSource, Provider<TokenRefresher> tokenRefresher) {
    this.apiHelper = apiHelper;
    this.dataSource = dataSource;
    this.tokenRefresher = tokenRefresher;
  }

  @Override
  public InteractionRepository get() {
    // The providers are read on every call, so each InteractionRepository gets whatever instances
    // they return at that moment.
    return new InteractionRepository(apiHelper.get(), dataSource.get(), tokenRefresher.get());
  }

  /**
   * The providers are not checked here, so a null one only fails with a NullPointerException when
   * get() first dereferences it.
   */
  public static InteractionRepository_Factory create(Provider<ApiService> apiHelper,
      Provider<ConnectivityManager> dataSource, Provider<TokenRefresher> tokenRefresher) {
    return new InteractionRepository_Factory(apiHelper, dataSource, tokenRefresher);
  }
}
