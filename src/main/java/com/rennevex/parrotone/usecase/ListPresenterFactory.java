package com.rennevex.parrotone.usecase;

import com.rennevex.parrotone.factory.dao.ConversationDao;
import com.rennevex.parrotone.factory.dao.MessageDao;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Dagger factory for ThreadArchiveUseCase; a fresh instance per get(), with conversation and
 * message DAOs drawn on demand.
 */
public final class ListPresenterFactory implements Factory<ThreadArchiveUseCase> {
  private final Provider<ConversationDao> serviceProvider;

  private final Provider<MessageDao> reminderProvider;

  public ListPresenterFactory(Provider<ConversationDao> serviceProvider,
      Provider<MessageDao> reminderProvider) {
    this.serviceProvider = serviceProvider;
    this.reminderProvider = reminderProvider;
  }

  @Override
  public ThreadArchiveUseCase get() {
    // Arguments go in constructor order, ConversationDao before MessageDao.
    return new ThreadArchiveUseCase(serviceProvider.get(), reminderProvider.get());
  }

  public static ListPresenterFactory create(Provider<ConversationDao> serviceProvider,
      Provider<MessageDao> reminderProvider) {
    return new ListPresenterFactory(serviceProvider, reminderProvider);
  }
}
