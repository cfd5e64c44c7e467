/*
 * Supplies AccountRepository instances by holding seven Provider references and resolving all of
 * them each time get() runs. The constructor and create only store the providers, so no dependency
 * is built until get() is called. At that point each provider is asked once, in
 * constructor-argument order, and the results go straight into a new AccountRepository. Apart from
 * the stored providers no state is kept between calls, so two get() calls return two distinct
 * repositories.
 */
package com.rennevex.parrotone.repository;

import android.net.ConnectivityManager;

import com.rennevex.parrotone.api.ApiService;
import com.rennevex.parrotone.notifications.ConversationCallbacks;
import com.rennevex.parrotone.notifications.ServiceCallbacks;
import com.rennevex.parrotone.notifications.UserManager;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds an AccountRepository from seven providers. Each call to get() asks every provider again, so
 * scoping is decided by the bound providers, not by this factory.
 */
public final class AccountRepository_Factory implements Factory<AccountRepository> {
  /**
   * Each field is final and set once in the constructor, and none is null-checked, so a null
   * provider only fails with a NullPointerException when get() dereferences it.
   */
  private final Provider<ApiService> api;

  private final Provider<ConnectivityManager> connectivityManager;

  private final Provider<ImageUploader> userDao;

  private final Provider<TokenRefresher> preferences;

  private final Provider<UserManager> googleSignInClient;

  private final Provider<ConversationCallbacks> validatedRequestBuilder;

  private final Provider<ServiceCallbacks> conversationParticipantDao;

  /**
   * Parameter names do not match their types, for example userDao carries an ImageUploader.
   * Wire by type and position, not by name.
   */
  public AccountRepository_Factory(Provider<ApiService> api, Provider<ConnectivityManager> connectivityManager,
      Provider<ImageUploader> userDao, Provider<TokenRefresher> preferences,
      Provider<UserManager> googleSignInClient,
      Provider<ConversationCallbacks> validatedRequestBuilder,
      Provider<ServiceCallbacks> conversationParticipantDao) {
    this.api = api;
    this.connectivityManager = connectivityManager;
    this.userDao = userDao;
    this.preferences = preferences;
    this.googleSignInClient = googleSignInClient;
    this.validatedRequestBuilder = validatedRequestBuilder;
    this.conversationParticipantDao = conversationParticipantDao;
  }

  /**
   * Providers are called left to right, so if one throws, the ones before it have already run and
   * the repository is never constructed.
   */
  @Override
  public AccountRepository get() {
    // Argument order must match the AccountRepository constructor exactly. Swapping two providers of
    // the same type would compile and silently mix up dependencies.
    return new AccountRepository(api.get(), connectivityManager.get(), userDao.get(), preferences.get(), googleSignInClient.get(), validatedRequestBuilder.get(), conversationParticipantDao.get());
  }

  /**
   * Static entry point for generated component code. It is equivalent to calling the constructor.
   */
  public static AccountRepository_Factory create(Provider<ApiService> api,
      Provider<ConnectivityManager> connectivityManager, Provider<ImageUploader> userDao,
      Provider<TokenRefresher> preferences, Provider<UserManager> googleSignInClient,
      Provider<ConversationCallbacks> validatedRequestBuilder,
      Provider<ServiceCallbacks> conversationParticipantDao) {
    // Every provider type in this factory is distinct, so passing them in a different order here
    // fails to compile rather than miswiring.
    return new AccountRepository_Factory(api, connectivityManager, userDao, preferences, googleSignInClient, validatedRequestBuilder, conversationParticipantDao);
  }
}
