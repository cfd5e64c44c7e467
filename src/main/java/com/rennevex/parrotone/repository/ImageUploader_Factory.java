/*
 * Dagger factory that builds a new ImageUploader on each get() from an ApiService, an ApiHelper, a
 * ConnectivityManager and the App. It stores providers instead of values, so every lookup waits
 * until get() and creating the factory never builds its dependencies.
 */
package com.rennevex.parrotone.repository;

import android.net.ConnectivityManager;

import com.rennevex.parrotone.App;
import com.rennevex.parrotone.api.ApiHelper;
import com.rennevex.parrotone.api.ApiService;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Supplies ImageUploader, which AccountRepository_Factory in turn injects into AccountRepository.
 */
public final class ImageUploader_Factory implements Factory<ImageUploader> {
  private final Provider<ApiService> apiService;

  private final Provider<ApiHelper> request;

  /**
   * Third constructor argument, and besides apiService the only field whose name matches its type.
   */
  private final Provider<ConnectivityManager> connectivityManager;

  private final Provider<App> response;

  /**
   * The response parameter is the App instance and request is the ApiHelper. The names do not
   * describe the types.
   */
  public ImageUploader_Factory(Provider<ApiService> apiService, Provider<ApiHelper> request,
      Provider<ConnectivityManager> connectivityManager, Provider<App> response) {
    this.apiService = apiService;
    this.request = request;
    this.connectivityManager = connectivityManager;
    this.response = response;
  }

  @Override
  public ImageUploader get() {
    // Constructor argument order is ApiService, ApiHelper, ConnectivityManager, App.
    return new ImageUploader(apiService.get(), request.get(), connectivityManager.get(), response.get());
  }

  /**
   * Mirrors the constructor's parameter list and order, and allocates only the factory.
   */
  public static ImageUploader_Factory create(Provider<ApiService> apiService,
      Provider<ApiHelper> request, Provider<ConnectivityManager> connectivityManager, Provider<App> response) {
    return new ImageUploader_Factory(apiService, request, connectivityManager, response);
  }
}
