/*
 * Dagger Factory for CounterManagerImpl. It keeps three providers and resolves them in constructor
 * order on each get(), so every call yields a new manager.
 */
package com.rennevex.parrotone.notifications;

import android.content.SharedPreferences;

import com.rennevex.parrotone.api.ApiService;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Produces CounterManagerImpl from an API service, a session check and preferences.
 */
public final class CounterManagerImpl_Factory implements Factory<CounterManagerImpl> {
   /**
    * Named dataSource but supplies the ApiService, the constructor's first argument.
    */
   private final Provider<ApiService> dataSource;

   /**
    * Named sessionChecker; it holds the BooleanQueryRepository provider, passed second.
    */
   private final Provider<BooleanQueryRepository> sessionChecker;

   private final Provider<SharedPreferences> preferences;

   public CounterManagerImpl_Factory(Provider<ApiService> dataSource, Provider<BooleanQueryRepository> sessionChecker, Provider<SharedPreferences> preferences) {
      this.dataSource = dataSource;
      this.sessionChecker = sessionChecker;
      this.preferences = preferences;
   }

   public static CounterManagerImpl_Factory create(Provider<ApiService> dataSource, Provider<BooleanQueryRepository> sessionChecker, Provider<SharedPreferences> preferences) {
      return new CounterManagerImpl_Factory(dataSource, sessionChecker, preferences);
   }

   @Override
   public CounterManagerImpl get() {
      // Arguments go in the order ApiService, BooleanQueryRepository, SharedPreferences.
      return new CounterManagerImpl(this.dataSource.get(), this.sessionChecker.get(), this.preferences.get());
   }
}
