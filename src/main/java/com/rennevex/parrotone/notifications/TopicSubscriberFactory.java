/*
 * Dagger factory that produces a fresh TopicSubscriber on every get call. It reads
 * SharedPreferences from its provider each time rather than holding one, and create only wraps the
 * constructor.
 */
package com.rennevex.parrotone.notifications;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class TopicSubscriberFactory implements Factory<TopicSubscriber> {
   private final Provider<SharedPreferences> preferences;

   public TopicSubscriberFactory(Provider<SharedPreferences> preferences) {
      this.preferences = preferences;
   }

   public static TopicSubscriberFactory create(Provider<SharedPreferences> preferences) {
      return new TopicSubscriberFactory(preferences);
   }

   @Override
   public TopicSubscriber get() {
      return new TopicSubscriber(this.preferences.get());
   }
}
