/*
 * Dagger Factory that keeps seven providers and builds a new UserDictionarySynchronizeManagerImpl
 * from them on every get(). create() and the constructor take the same seven providers in the same
 * order and only store them.
 */
package com.rennevex.parrotone.notifications;

import com.rennevex.parrotone.api.ApiService;
import com.rennevex.parrotone.database.dao.PhraseDao;
import com.rennevex.parrotone.database.dao.PhraseToPhraseDao;
import com.rennevex.parrotone.database.dao.PhraseToWordDao;
import com.rennevex.parrotone.database.dao.WordDao;
import com.rennevex.parrotone.database.dao.WordToPhraseDao;
import com.rennevex.parrotone.database.dao.WordToWordDao;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Dagger factory for UserDictionarySynchronizeManagerImpl, which needs the API plus word, phrase
 * and all four connection DAOs.
 */
public final class UserDictionarySynchronizeManagerImpl_Factory implements Factory<UserDictionarySynchronizeManagerImpl> {
  /**
   * Holds the ApiService, which is resolved first.
   */
  private final Provider<ApiService> networkProvider;

  /**
   * Holds the WordDao, the second argument.
   */
  private final Provider<WordDao> wordDaoProvider;

  /**
   * conversationDaoProvider holds the PhraseDao, the third argument.
   */
  private final Provider<PhraseDao> conversationDaoProvider;

  /**
   * itemDaoProvider holds WordToWordDao, the fourth argument.
   */
  private final Provider<WordToWordDao> itemDaoProvider;

  /**
   * phraseDaoProvider holds WordToPhraseDao, not PhraseDao; it is the fifth argument.
   */
  private final Provider<WordToPhraseDao> phraseDaoProvider;

  /**
   * notificationDaoProvider holds PhraseToWordDao, the sixth argument.
   */
  private final Provider<PhraseToWordDao> notificationDaoProvider;

  /**
   * chatDaoProvider holds PhraseToPhraseDao, the last argument.
   */
  private final Provider<PhraseToPhraseDao> chatDaoProvider;

  /**
   * No provider is called here; all are resolved only when get() runs.
   */
  public UserDictionarySynchronizeManagerImpl_Factory(Provider<ApiService> networkProvider,
      Provider<WordDao> wordDaoProvider, Provider<PhraseDao> conversationDaoProvider,
      Provider<WordToWordDao> itemDaoProvider, Provider<WordToPhraseDao> phraseDaoProvider,
      Provider<PhraseToWordDao> notificationDaoProvider,
      Provider<PhraseToPhraseDao> chatDaoProvider) {
    this.networkProvider = networkProvider;
    this.wordDaoProvider = wordDaoProvider;
    this.conversationDaoProvider = conversationDaoProvider;
    this.itemDaoProvider = itemDaoProvider;
    this.phraseDaoProvider = phraseDaoProvider;
    this.notificationDaoProvider = notificationDaoProvider;
    this.chatDaoProvider = chatDaoProvider;
  }

  @Override
  public UserDictionarySynchronizeManagerImpl get() {
    // Argument order is API service, WordDao, PhraseDao, then the connection DAOs in the order
    // word-to-word, word-to-phrase, phrase-to-word, phrase-to-phrase. Field names do not match the
    // types they hold, so read the Provider type, not the name, when editing this line.
    return new UserDictionarySynchronizeManagerImpl(networkProvider.get(), wordDaoProvider.get(), conversationDaoProvider.get(), itemDaoProvider.get(), phraseDaoProvider.get(), notificationDaoProvider.get(), chatDaoProvider.get());
  }

  /**
   * Adds nothing over the constructor; both yield a factory with the same providers.
   */
  public static UserDictionarySynchronizeManagerImpl_Factory create(Provider<ApiService> networkProvider,
      Provider<WordDao> wordDaoProvider, Provider<PhraseDao> conversationDaoProvider,
      Provider<WordToWordDao> itemDaoProvider, Provider<WordToPhraseDao> phraseDaoProvider,
      Provider<PhraseToWordDao> notificationDaoProvider,
      Provider<PhraseToPhraseDao> chatDaoProvider) {
    return new UserDictionarySynchronizeManagerImpl_Factory(networkProvider, wordDaoProvider, conversationDaoProvider, itemDaoProvider, phraseDaoProvider, notificationDaoProvider, chatDaoProvider);
  }
}
