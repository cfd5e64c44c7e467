/*
 * Builds NewMessageViewModel objects for Dagger from six providers, matched to the constructor's
 * arguments. Construction only stores the providers, and each get() resolves all six and returns a
 * fresh view model.
 */
package com.rennevex.parrotone.ui.messages.newMessage;

import com.rennevex.parrotone.database.dao.ContactDao;
import com.rennevex.parrotone.notifications.FeatureFlags;
import com.rennevex.parrotone.notifications.UserManager;
import com.rennevex.parrotone.repository.ContactsRepository;
import com.rennevex.parrotone.repository.ConversationParrotRepository;
import com.rennevex.parrotone.factory.dao.SyncRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class NewMessageViewModelFactory implements Factory<NewMessageViewModel> {

  /**
   * The declared Provider type, not the field name, tells what each field supplies; messageSender,
   * for example, yields a ContactsRepository.
   */
  private final Provider<ContactsRepository> messageSender;
  private final Provider<FeatureFlags> conversationRepository;
  private final Provider<SyncRepository> networkClient;
  private final Provider<ContactDao> contactDao;
  private final Provider<ConversationParrotRepository> chatService;
  private final Provider<UserManager> sessionStore;

  /**
   * Stores the providers without null checks, so a null one fails only once get() calls it.
   */
  public NewMessageViewModelFactory(Provider<ContactsRepository> messageSender, Provider<FeatureFlags> conversationRepository, Provider<SyncRepository> networkClient,
                               Provider<ContactDao> contactDao, Provider<ConversationParrotRepository> chatService, Provider<UserManager> sessionStore) {
    this.messageSender = messageSender;
    this.conversationRepository = conversationRepository;
    this.networkClient = networkClient;
    this.contactDao = contactDao;
    this.chatService = chatService;
    this.sessionStore = sessionStore;
  }

  /**
   * Forwards the six providers, in unchanged order, to a new factory; nothing is cached between
   * calls.
   */
  public static NewMessageViewModelFactory create(Provider<ContactsRepository> messageSender, Provider<FeatureFlags> conversationRepository, Provider<SyncRepository> networkClient,
                                   Provider<ContactDao> contactDao, Provider<ConversationParrotRepository> chatService, Provider<UserManager> sessionStore) {
    return new NewMessageViewModelFactory(messageSender, conversationRepository, networkClient, contactDao, chatService, sessionStore);
  }

  /**
   * Each provider runs once, left to right from the ContactsRepository provider to the UserManager
   * provider; an exception from any one stops the call before the view model is built.
   */
  @Override
  public NewMessageViewModel get() {
    return new NewMessageViewModel(messageSender.get(), conversationRepository.get(), networkClient.get(), contactDao.get(), chatService.get(), sessionStore.get());
  }
}
