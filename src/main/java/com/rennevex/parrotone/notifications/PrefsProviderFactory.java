package com.rennevex.parrotone.notifications;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds the SearchSettingsStore2 class, not the SearchSettingsStore interface.
 */
public final class PrefsProviderFactory implements Factory<SearchSettingsStore2> {
   private final Provider<SharedPreferences> preferences;

   public PrefsProviderFactory(Provider<SharedPreferences> preferences) {
      this.preferences = preferences;
   }

   public static PrefsProviderFactory create(Provider<SharedPreferences> preferences) {
      return new PrefsProviderFactory(preferences);
   }

   @Override
   public SearchSettingsStore2 get() {
      return new SearchSettingsStore2(this.preferences.get());
   }
}
