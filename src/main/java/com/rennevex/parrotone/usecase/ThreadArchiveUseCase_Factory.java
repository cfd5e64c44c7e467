/*
 * Builds ThreadArchiveUseCase for Dagger. It keeps a conversation-DAO provider and a message-DAO
 * provider, and get() asks each for a DAO before calling the constructor. create builds the same
 * factory statically.
 */
package com.rennevex.parrotone.usecase;

import com.rennevex.parrotone.factory.dao.SmsConversationDao;
import com.rennevex.parrotone.factory.dao.SmsMessageDao;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Dagger factory for ThreadArchiveUseCase; a fresh instance per get(), with conversation and
 * message DAOs drawn on demand.
 */
public final class ThreadArchiveUseCase_Factory implements Factory<ThreadArchiveUseCase> {
  private final Provider<SmsConversationDao> serviceProvider;

  /**
   * Asked once per get(), so an unscoped binding hands each use case its own SmsMessageDao.
   */
  private final Provider<SmsMessageDao> reminderProvider;

  public ThreadArchiveUseCase_Factory(Provider<SmsConversationDao> serviceProvider,
      Provider<SmsMessageDao> reminderProvider) {
    this.serviceProvider = serviceProvider;
    this.reminderProvider = reminderProvider;
  }

  @Override
  public ThreadArchiveUseCase get() {
    // Arguments go in constructor order, SmsConversationDao before SmsMessageDao.
    return new ThreadArchiveUseCase(serviceProvider.get(), reminderProvider.get());
  }

  /**
   * Stores the providers only; nothing is drawn from them until get().
   */
  public static ThreadArchiveUseCase_Factory create(Provider<SmsConversationDao> serviceProvider,
      Provider<SmsMessageDao> reminderProvider) {
    return new ThreadArchiveUseCase_Factory(serviceProvider, reminderProvider);
  }
}
