/*
 * Dagger Factory whose get() resolves the App and SharedPreferences providers, in that order, and
 * passes them to a new SoundEffects.
 */
package com.rennevex.parrotone.notifications;

import android.content.SharedPreferences;

import com.rennevex.parrotone.App;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Dagger factory for SoundEffects, built from the App instance and preferences.
 */
public final class SoundEffects_Factory implements Factory<SoundEffects> {
   private final Provider<App> app;

   private final Provider<SharedPreferences> preferences;

   public SoundEffects_Factory(Provider<App> app, Provider<SharedPreferences> preferences) {
      this.app = app;
      this.preferences = preferences;
   }

   /**
    * Static counterpart of the constructor, taking the same two providers in the same order.
    */
   public static SoundEffects_Factory create(Provider<App> app, Provider<SharedPreferences> preferences) {
      return new SoundEffects_Factory(app, preferences);
   }

   @Override
   public SoundEffects get() {
      return new SoundEffects(this.app.get(), this.preferences.get());
   }
}
