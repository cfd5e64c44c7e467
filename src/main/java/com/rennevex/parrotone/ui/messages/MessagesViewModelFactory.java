/*
 * Builds MessagesFragmentViewModel objects for Dagger from six providers, one per constructor
 * argument. The providers are only stored at construction, and each get() resolves all six into a
 * new view model.
 */
package com.rennevex.parrotone.ui.messages;

import com.rennevex.parrotone.database.dao.ConversationDao;
import com.rennevex.parrotone.notifications.FeatureFlags;
import com.rennevex.parrotone.notifications.UserManager;
import com.rennevex.parrotone.repository.ConversationParrotRepository;
import com.rennevex.parrotone.factory.dao.SyncRepository;
import com.rennevex.parrotone.usecase.DeleteSmsConversations;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class MessagesViewModelFactory implements Factory<MessagesFragmentViewModel> {

  /**
   * The declared Provider type, not the field name, tells what each field supplies; messageMapper,
   * for example, yields a DeleteSmsConversations.
   */
  private final Provider<ConversationDao> messageDao;
  private final Provider<FeatureFlags> conversationRepository;
  private final Provider<SyncRepository> networkClient;
  private final Provider<ConversationParrotRepository> chatService;
  private final Provider<DeleteSmsConversations> messageMapper;
  private final Provider<UserManager> sessionStore;

  /**
   * Stores the providers without null checks, so a null one fails only when get() calls it.
   */
  public MessagesViewModelFactory(Provider<ConversationDao> messageDao, Provider<FeatureFlags> conversationRepository, Provider<SyncRepository> networkClient,
                               Provider<ConversationParrotRepository> chatService, Provider<DeleteSmsConversations> messageMapper, Provider<UserManager> sessionStore) {
    this.messageDao = messageDao;
    this.conversationRepository = conversationRepository;
    this.networkClient = networkClient;
    this.chatService = chatService;
    this.messageMapper = messageMapper;
    this.sessionStore = sessionStore;
  }

  /**
   * Forwards the six providers, order unchanged, to a new factory and caches nothing.
   */
  public static MessagesViewModelFactory create(Provider<ConversationDao> messageDao, Provider<FeatureFlags> conversationRepository, Provider<SyncRepository> networkClient,
                                   Provider<ConversationParrotRepository> chatService, Provider<DeleteSmsConversations> messageMapper, Provider<UserManager> sessionStore) {
    return new MessagesViewModelFactory(messageDao, conversationRepository, networkClient, chatService, messageMapper, sessionStore);
  }

  /**
   * Calls the six providers once each, left to right from the ConversationDao provider to the
   * UserManager provider; an exception from any of them stops the call before a view model is
   * built.
   */
  @Override
  public MessagesFragmentViewModel get() {
    return new MessagesFragmentViewModel(messageDao.get(), conversationRepository.get(), networkClient.get(), chatService.get(), messageMapper.get(), sessionStore.get());
  }
}
