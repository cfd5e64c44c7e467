package com.rennevex.parrotone.notifications;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds the SearchSettingsStoreImpl class, not the SearchSettingsStore interface.
 */
public final class PrefsProviderFactory implements Factory<SearchSettingsStoreImpl> {
   private final Provider<SharedPreferences> preferences;

   public PrefsProviderFactory(Provider<SharedPreferences> preferences) {
      this.preferences = preferences;
   }

   public static PrefsProviderFactory create(Provider<SharedPreferences> preferences) {
      return new PrefsProviderFactory(preferences);
   }

   @Override
   public SearchSettingsStoreImpl get() {
      return new SearchSettingsStoreImpl(this.preferences.get());
   }
}
