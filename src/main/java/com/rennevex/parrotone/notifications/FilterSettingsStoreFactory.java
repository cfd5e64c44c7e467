/*
 * Dagger factory that builds a new FilterSettingsStore on every get call. It passes in whatever
 * SharedPreferences the provider returns at that moment, without caching it, and the static create
 * method only wraps the constructor.
 */
package com.rennevex.parrotone.notifications;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class FilterSettingsStoreFactory implements Factory<FilterSettingsStore> {
   private final Provider<SharedPreferences> preferences;

   public FilterSettingsStoreFactory(Provider<SharedPreferences> preferences) {
      this.preferences = preferences;
   }

   public static FilterSettingsStoreFactory create(Provider<SharedPreferences> preferences) {
      return new FilterSettingsStoreFactory(preferences);
   }

   @Override
   public FilterSettingsStore get() {
      return new FilterSettingsStore(this.preferences.get());
   }
}
