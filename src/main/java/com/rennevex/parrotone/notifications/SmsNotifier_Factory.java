/*
 * Dagger Factory that stores five providers and resolves them on each get() into a new
 * SmsNotifier. The order is Context, SmsConversationDao, SmsMessageDao, SessionStore,
 * SharedPreferences. create() just forwards to the constructor.
 */
package com.rennevex.parrotone.notifications;

import android.content.Context;
import android.content.SharedPreferences;

import com.rennevex.parrotone.managers.thread.SessionStore;
import com.rennevex.parrotone.factory.dao.SmsConversationDao;
import com.rennevex.parrotone.factory.dao.SmsMessageDao;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Dagger factory for SmsNotifier.
 */
public final class SmsNotifier_Factory implements Factory<SmsNotifier> {
   private final Provider<Context> context;

   /**
    * Field names do not match their types: this one holds SmsConversationDao, the next SmsMessageDao,
    * then SessionStore.
    */
   private final Provider<SmsConversationDao> dictionaryRepository;

   private final Provider<SmsMessageDao> wordRepository;

   private final Provider<SessionStore> conversationRepository;

   /**
    * The last argument, matching the SmsNotifier constructor.
    */
   private final Provider<SharedPreferences> preferences;

   /**
    * Stores the providers without calling them, so nothing is created before get().
    */
   public SmsNotifier_Factory(Provider<Context> context, Provider<SmsConversationDao> dictionaryRepository, Provider<SmsMessageDao> wordRepository, Provider<SessionStore> conversationRepository, Provider<SharedPreferences> preferences) {
      this.context = context;
      this.dictionaryRepository = dictionaryRepository;
      this.wordRepository = wordRepository;
      this.conversationRepository = conversationRepository;
      this.preferences = preferences;
   }

   /**
    * Parameter order must match the constructor; the field names are misleading, so wire by type.
    */
   public static SmsNotifier_Factory create(Provider<Context> context, Provider<SmsConversationDao> dictionaryRepository, Provider<SmsMessageDao> wordRepository, Provider<SessionStore> conversationRepository, Provider<SharedPreferences> preferences) {
      return new SmsNotifier_Factory(context, dictionaryRepository, wordRepository, conversationRepository, preferences);
   }

   @Override
   public SmsNotifier get() {
      // Providers are resolved once per call, left to right in argument order, and passed straight
      // to the SmsNotifier constructor.
      return new SmsNotifier(this.context.get(), this.dictionaryRepository.get(), this.wordRepository.get(), this.conversationRepository.get(), this.preferences.get());
   }
}
