/*
 * Dagger Factory that keeps five providers and resolves them on every get() into a new
 * UserWordManagerImpl. create() is a static form of the constructor.
 */
package com.rennevex.parrotone.notifications;

import android.content.Context;

import com.rennevex.parrotone.database.dao.UserWordDao;
import com.rennevex.parrotone.database.dao.WordDao;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Dagger factory for UserWordManagerImpl; each get() builds a new manager from five dependencies.
 */
public final class UserWordManagerImpl_Factory implements Factory<UserWordManagerImpl> {
  /**
   * The Context, passed as the first argument.
   */
  private final Provider<Context> contextProvider;

  private final Provider<UserWordDao> wordDaoProvider;

  private final Provider<WordDao> userDaoProvider;

  /**
   * Holds ServiceCallbacks, the fourth argument.
   */
  private final Provider<ServiceCallbacks> callbacksProvider;

  /**
   * schedulerProvider holds the WordRepository, the last argument.
   */
  private final Provider<WordRepository> schedulerProvider;

  /**
   * Stores the providers only; nothing is resolved until get().
   */
  public UserWordManagerImpl_Factory(Provider<Context> contextProvider,
      Provider<UserWordDao> wordDaoProvider, Provider<WordDao> userDaoProvider,
      Provider<ServiceCallbacks> callbacksProvider,
      Provider<WordRepository> schedulerProvider) {
    this.contextProvider = contextProvider;
    this.wordDaoProvider = wordDaoProvider;
    this.userDaoProvider = userDaoProvider;
    this.callbacksProvider = callbacksProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public UserWordManagerImpl get() {
    // Order is Context, UserWordDao, WordDao, ServiceCallbacks, WordRepository. The field names
    // wordDaoProvider and userDaoProvider hold UserWordDao and WordDao respectively.
    return new UserWordManagerImpl(contextProvider.get(), wordDaoProvider.get(), userDaoProvider.get(), callbacksProvider.get(), schedulerProvider.get());
  }

  /**
   * Takes the same providers in the same order as the constructor.
   */
  public static UserWordManagerImpl_Factory create(Provider<Context> contextProvider,
      Provider<UserWordDao> wordDaoProvider, Provider<WordDao> userDaoProvider,
      Provider<ServiceCallbacks> callbacksProvider,
      Provider<WordRepository> schedulerProvider) {
    return new UserWordManagerImpl_Factory(contextProvider, wordDaoProvider, userDaoProvider, callbacksProvider, schedulerProvider);
  }
}
