/*
 * Builds DeleteSmsConversations for Dagger. It keeps the two providers handed to its constructor,
 * and get() draws one SmsConversationDao and one TimeCallback from them at call time. create does
 * the same job as the constructor.
 */
package com.rennevex.parrotone.usecase;

import com.rennevex.parrotone.factory.dao.SmsConversationDao;
import com.rennevex.parrotone.notifications.TimeCallback;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Dagger factory for DeleteSmsConversations; a new instance is built on every get(), so any
 * scoping lives elsewhere.
 */
public final class DeleteSmsConversations_Factory implements Factory<DeleteSmsConversations> {
  /**
   * Asked for the conversation DAO once per get().
   */
  private final Provider<SmsConversationDao> serviceProvider;

  private final Provider<TimeCallback> repositoryProvider;

  public DeleteSmsConversations_Factory(Provider<SmsConversationDao> serviceProvider,
      Provider<TimeCallback> repositoryProvider) {
    this.serviceProvider = serviceProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public DeleteSmsConversations get() {
    // Argument order must match the DeleteSmsConversations constructor: conversation DAO first,
    // then TimeCallback.
    return new DeleteSmsConversations(serviceProvider.get(), repositoryProvider.get());
  }

  /**
   * Static twin of the constructor. It stores the providers and draws nothing from them yet.
   */
  public static DeleteSmsConversations_Factory create(Provider<SmsConversationDao> serviceProvider,
      Provider<TimeCallback> repositoryProvider) {
    return new DeleteSmsConversations_Factory(serviceProvider, repositoryProvider);
  }
}
