/*
 * Supplies SyncRepositoryImpl instances to Dagger by holding nine providers and resolving all of
 * them on every get call. The static create method and the constructor only store the providers,
 * so no dependency is built until get runs. The positional order passed to the SyncRepositoryImpl
 * constructor is ContentResolver, SmsConversationDao, ConversationRepository, MessageCursorMapper,
 * RecipientRepository, MessageDao, ConversationDao, ContactDao, SharedPreferences.
 */
package com.rennevex.parrotone.factory.dao;

import android.content.ContentResolver;
import android.content.SharedPreferences;

import com.rennevex.parrotone.database.dao.ConversationDao;
import com.rennevex.parrotone.database.dao.ContactDao;
import com.rennevex.parrotone.database.dao.MessageDao;
import com.rennevex.parrotone.mapper.ConversationRepository;
import com.rennevex.parrotone.mapper.MessageCursorMapper;
import com.rennevex.parrotone.mapper.RecipientRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class MessageSyncFactory implements Factory<SyncRepositoryImpl> {
  /**
   * Provider for the ContentResolver, which is handed to SyncRepositoryImpl as its first argument.
   */
  private final Provider<ContentResolver> sharedPreferencesImpl;

  /**
   * Provider for the SmsConversationDao interface from this package. SyncRepositoryImpl receives
   * whichever implementation the bindings supply.
   */
  private final Provider<SmsConversationDao> priorityManagerImpl;

  private final Provider<ConversationRepository> disposalHandlerImpl;

  private final Provider<MessageCursorMapper> phoneConnectorImpl;

  private final Provider<RecipientRepository> messageFactory;

  private final Provider<MessageDao> repositoryImpl;

  private final Provider<ConversationDao> serviceImpl;

  private final Provider<ContactDao> identityProviderImpl;

  /**
   * Provider for the SharedPreferences passed last. The binding, not this factory, decides which
   * preferences it yields.
   */
  private final Provider<SharedPreferences> factoryImpl;

  public MessageSyncFactory(Provider<ContentResolver> sharedPreferencesImpl,
      Provider<SmsConversationDao> priorityManagerImpl,
      Provider<ConversationRepository> disposalHandlerImpl,
      Provider<MessageCursorMapper> phoneConnectorImpl,
      Provider<RecipientRepository> messageFactory,
      Provider<MessageDao> repositoryImpl, Provider<ConversationDao> serviceImpl,
      Provider<ContactDao> identityProviderImpl, Provider<SharedPreferences> factoryImpl) {
    this.sharedPreferencesImpl = sharedPreferencesImpl;
    this.priorityManagerImpl = priorityManagerImpl;
    this.disposalHandlerImpl = disposalHandlerImpl;
    this.phoneConnectorImpl = phoneConnectorImpl;
    this.messageFactory = messageFactory;
    this.repositoryImpl = repositoryImpl;
    this.serviceImpl = serviceImpl;
    this.identityProviderImpl = identityProviderImpl;
    this.factoryImpl = factoryImpl;
  }

  @Override
  public SyncRepositoryImpl get() {
    // Each call builds a new SyncRepositoryImpl and calls get on all nine providers, left to
    // right. If a provider throws, the providers after it are never asked.
    return new SyncRepositoryImpl(sharedPreferencesImpl.get(), priorityManagerImpl.get(), disposalHandlerImpl.get(), phoneConnectorImpl.get(), messageFactory.get(), repositoryImpl.get(), serviceImpl.get(), identityProviderImpl.get(), factoryImpl.get());
  }

  public static MessageSyncFactory create(Provider<ContentResolver> sharedPreferencesImpl,
      Provider<SmsConversationDao> priorityManagerImpl,
      Provider<ConversationRepository> disposalHandlerImpl,
      Provider<MessageCursorMapper> phoneConnectorImpl,
      Provider<RecipientRepository> messageFactory,
      Provider<MessageDao> repositoryImpl, Provider<ConversationDao> serviceImpl,
      Provider<ContactDao> identityProviderImpl,
      Provider<SharedPreferences> factoryImpl) {
    // Gives the same result as the constructor, passing the arguments through in the same order.
    return new MessageSyncFactory(sharedPreferencesImpl, priorityManagerImpl, disposalHandlerImpl, phoneConnectorImpl, messageFactory, repositoryImpl, serviceImpl, identityProviderImpl, factoryImpl);
  }
}
