/*
 * Dagger factory that turns six providers into a ConversationParrotRepository. The constructor and
 * create() only store the providers. Nothing is resolved until get(), which builds a new
 * repository on every call by passing one value from each provider by position. Because the call
 * is positional, each field's generic type must match the constructor parameter at the same
 * position, whatever the field is called.
 */
package com.rennevex.parrotone.repository;

import android.net.ConnectivityManager;

import com.rennevex.parrotone.api.ApiService;
import com.rennevex.parrotone.database.dao.ConversationParrotDao;
import com.rennevex.parrotone.notifications.ConversationCallbacks;
import com.rennevex.parrotone.notifications.UserManager;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Supplies ConversationParrotRepository. A fresh instance is built on every get() unless the
 * component wraps this factory in a scoped provider.
 */
public final class ConversationParrotRepository_Factory implements Factory<ConversationParrotRepository> {
  private final Provider<ApiService> apiService;

  private final Provider<ConnectivityManager> conversationParrotDao;

  /**
   * Supplies the TokenRefresher, the third argument in the constructor call.
   */
  private final Provider<TokenRefresher> callbackRegistry;

  private final Provider<ConversationParrotDao> token;

  /**
   * Supplies the UserManager, the fifth argument in the constructor call.
   */
  private final Provider<UserManager> settings;

  /**
   * Supplies the ConversationCallbacks, which is passed last.
   */
  private final Provider<ConversationCallbacks> preferenceRepository;

  /**
   * Field names are misleading: conversationParrotDao holds the ConnectivityManager and token
   * holds the ConversationParrotDao. Keep the position-to-type mapping when editing.
   */
  public ConversationParrotRepository_Factory(Provider<ApiService> apiService,
      Provider<ConnectivityManager> conversationParrotDao,
      Provider<TokenRefresher> callbackRegistry, Provider<ConversationParrotDao> token,
      Provider<UserManager> settings,
      Provider<ConversationCallbacks> preferenceRepository) {
    this.apiService = apiService;
    this.conversationParrotDao = conversationParrotDao;
    this.callbackRegistry = callbackRegistry;
    this.token = token;
    this.settings = settings;
    this.preferenceRepository = preferenceRepository;
  }

  @Override
  public ConversationParrotRepository get() {
    // All six providers are resolved at call time, in this order. A failing provider aborts
    // construction before the repository exists.
    return new ConversationParrotRepository(apiService.get(), conversationParrotDao.get(), callbackRegistry.get(), token.get(), settings.get(), preferenceRepository.get());
  }

  /**
   * Takes the same six providers in the same order as the constructor and forwards them unchanged,
   * so the field-to-type mapping is the same whichever entry point builds the factory.
   */
  public static ConversationParrotRepository_Factory create(Provider<ApiService> apiService,
      Provider<ConnectivityManager> conversationParrotDao,
      Provider<TokenRefresher> callbackRegistry, Provider<ConversationParrotDao> token,
      Provider<UserManager> settings,
      Provider<ConversationCallbacks> preferenceRepository) {
    return new ConversationParrotRepository_Factory(apiService, conversationParrotDao, callbackRegistry, token, settings, preferenceRepository);
  }
}
