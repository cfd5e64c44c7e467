/*
 * Dagger Factory for NotificationDispatcher. The constructor or create() stores eight providers,
 * and each get() resolves them in a fixed order into a new dispatcher. The order is Context,
 * UserManager, SharedPreferences, FeatureFlags, ConversationCallbacks, SessionStore,
 * ConversationParrotRepository, ContactsRepository.
 */
package com.rennevex.parrotone.notifications;

import android.content.Context;
import android.content.SharedPreferences;

import com.rennevex.parrotone.managers.thread.SessionStore;
import com.rennevex.parrotone.repository.ContactsRepository;
import com.rennevex.parrotone.repository.ConversationParrotRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Dagger factory for NotificationDispatcher; it holds providers, not instances, so every get()
 * call resolves all eight dependencies again.
 */
public final class NotificationDispatcher_Factory implements Factory<NotificationDispatcher> {
   /**
    * Resolved again on every get() like the others; the factory keeps no Context itself.
    */
   private final Provider<Context> context;

   /**
    * dictionaryRepository holds the UserManager, the second argument.
    */
   private final Provider<UserManager> dictionaryRepository;

   /**
    * SharedPreferences goes third.
    */
   private final Provider<SharedPreferences> preferences;

   /**
    * FeatureFlags goes fourth.
    */
   private final Provider<FeatureFlags> featureFlags;

   /**
    * searchSettingsStore holds ConversationCallbacks, the fifth argument.
    */
   private final Provider<ConversationCallbacks> searchSettingsStore;

   /**
    * wordSearchRepository holds the SessionStore, the sixth argument.
    */
   private final Provider<SessionStore> wordSearchRepository;

   /**
    * conversationRepository holds ConversationParrotRepository, the seventh argument.
    */
   private final Provider<ConversationParrotRepository> conversationRepository;

   /**
    * conversationSyncer holds ContactsRepository, the last argument.
    */
   private final Provider<ContactsRepository> conversationSyncer;

   /**
    * Field names do not match the provided types; go by the declared Provider types when rewiring.
    */
   public NotificationDispatcher_Factory(Provider<Context> context, Provider<UserManager> dictionaryRepository, Provider<SharedPreferences> preferences, Provider<FeatureFlags> featureFlags, Provider<ConversationCallbacks> searchSettingsStore, Provider<SessionStore> wordSearchRepository, Provider<ConversationParrotRepository> conversationRepository, Provider<ContactsRepository> conversationSyncer) {
      // Only stores the providers; no dependency is created until get().
      this.context = context;
      this.dictionaryRepository = dictionaryRepository;
      this.preferences = preferences;
      this.featureFlags = featureFlags;
      this.searchSettingsStore = searchSettingsStore;
      this.wordSearchRepository = wordSearchRepository;
      this.conversationRepository = conversationRepository;
      this.conversationSyncer = conversationSyncer;
   }

   /**
    * Static entry point used by the injection graph; argument order must match the constructor
    * exactly.
    */
   public static NotificationDispatcher_Factory create(Provider<Context> context, Provider<UserManager> dictionaryRepository, Provider<SharedPreferences> preferences, Provider<FeatureFlags> featureFlags, Provider<ConversationCallbacks> searchSettingsStore, Provider<SessionStore> wordSearchRepository, Provider<ConversationParrotRepository> conversationRepository, Provider<ContactsRepository> conversationSyncer) {
      return new NotificationDispatcher_Factory(context, dictionaryRepository, preferences, featureFlags, searchSettingsStore, wordSearchRepository, conversationRepository, conversationSyncer);
   }

   @Override
   public NotificationDispatcher get() {
      // Argument order mirrors the NotificationDispatcher constructor; swapping two providers of
      // different types fails to compile.
      return new NotificationDispatcher(this.context.get(), this.dictionaryRepository.get(), this.preferences.get(), this.featureFlags.get(), this.searchSettingsStore.get(), this.wordSearchRepository.get(), this.conversationRepository.get(), this.conversationSyncer.get());
   }
}
