/*
 * Dagger Factory that gives each get() a new SearchSettingsStoreImpl over the provided
 * SharedPreferences. Separate instances keep separate observer lists and notify only their own
 * observers.
 */
package com.rennevex.parrotone.notifications;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds the SearchSettingsStoreImpl class, not the SearchSettingsStore interface.
 */
public final class SearchSettingsStoreImpl_Factory implements Factory<SearchSettingsStoreImpl> {
   private final Provider<SharedPreferences> preferences;

   public SearchSettingsStoreImpl_Factory(Provider<SharedPreferences> preferences) {
      this.preferences = preferences;
   }

   public static SearchSettingsStoreImpl_Factory create(Provider<SharedPreferences> preferences) {
      return new SearchSettingsStoreImpl_Factory(preferences);
   }

   @Override
   public SearchSettingsStoreImpl get() {
      // The preferences provider is called once per get().
      return new SearchSettingsStoreImpl(this.preferences.get());
   }
}
