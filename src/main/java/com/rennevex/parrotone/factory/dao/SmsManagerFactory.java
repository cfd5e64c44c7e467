/*
 * Creates SmsManager objects for Dagger from six stored providers, resolving them only when get is
 * called. Each get call produces a new SmsManager built from the Context, ConversationDao,
 * ConversationRepository, RecipientRepository, ContactDao and MessageDao values, in that order.
 */
package com.rennevex.parrotone.factory.dao;

import android.content.Context;

import com.rennevex.parrotone.database.dao.ContactDao;
import com.rennevex.parrotone.database.dao.ConversationDao;
import com.rennevex.parrotone.database.dao.MessageDao;
import com.rennevex.parrotone.mapper.ConversationRepository;
import com.rennevex.parrotone.mapper.RecipientRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SmsManagerFactory implements Factory<SmsManager> {
  private final Provider<Context> context;

  private final Provider<ConversationDao> repository;

  private final Provider<ConversationRepository> messageRepository;

  private final Provider<RecipientRepository> formatter;

  /**
   * Supplies the ContactDao, which is the fifth SmsManager argument.
   */
  private final Provider<ContactDao> prefs;

  /**
   * Supplies the MessageDao, which is passed last to SmsManager.
   */
  private final Provider<MessageDao> conversationDao;

  public SmsManagerFactory(Provider<Context> context, Provider<ConversationDao> repository,
      Provider<ConversationRepository> messageRepository,
      Provider<RecipientRepository> formatter, Provider<ContactDao> prefs,
      Provider<MessageDao> conversationDao) {
    this.context = context;
    this.repository = repository;
    this.messageRepository = messageRepository;
    this.formatter = formatter;
    this.prefs = prefs;
    this.conversationDao = conversationDao;
  }

  @Override
  public SmsManager get() {
    // Providers are resolved left to right on every call. A provider that throws stops
    // construction before the later providers are asked.
    return new SmsManager(context.get(), repository.get(), messageRepository.get(), formatter.get(), prefs.get(), conversationDao.get());
  }

  public static SmsManagerFactory create(Provider<Context> context,
      Provider<ConversationDao> repository, Provider<ConversationRepository> messageRepository,
      Provider<RecipientRepository> formatter, Provider<ContactDao> prefs,
      Provider<MessageDao> conversationDao) {
    // Static entry point that does the same as calling the constructor with these six providers.
    return new SmsManagerFactory(context, repository, messageRepository, formatter, prefs, conversationDao);
  }
}
