/*
 * Dagger factory for MyActivityRepository. Three providers come in through create() or the
 * constructor. Every get() builds a new repository from their current values in the order
 * ApiService, ConnectivityManager, TokenRefresher, and that order must match the
 * MyActivityRepository constructor because the arguments are positional.
 */
package com.rennevex.parrotone.repository;

import android.net.ConnectivityManager;

import com.rennevex.parrotone.api.ApiService;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Supplies MyActivityRepository. It takes the same three dependency types as
 * InteractionRepository_Factory, in the same order.
 */
public final class MyActivityRepository_Factory implements Factory<MyActivityRepository> {
  private final Provider<ApiService> apiService;

  private final Provider<ConnectivityManager> dataSource;

  private final Provider<TokenRefresher> pendingInteractionRepository;

  /**
   * pendingInteractionRepository is a TokenRefresher provider; the name does not match its type.
   */
  public MyActivityRepository_Factory(Provider<ApiService> apiService,
      Provider<ConnectivityManager> dataSource, Provider<TokenRefresher> pendingInteractionRepository) {
    this.apiService = apiService;
    this.dataSource = dataSource;
    this.pendingInteractionRepository = pendingInteractionRepository;
  }

  @Override
  public MyActivityRepository get() {
    // Providers are resolved left to right. If one throws, the ones after it are not called and no
    // repository is built.
    return new MyActivityRepository(apiService.get(), dataSource.get(), pendingInteractionRepository.get());
  }

  public static MyActivityRepository_Factory create(Provider<ApiService> apiService,
      Provider<ConnectivityManager> dataSource,
      Provider<TokenRefresher> pendingInteractionRepository) {
    return new MyActivityRepository_Factory(apiService, dataSource, pendingInteractionRepository);
  }
}
