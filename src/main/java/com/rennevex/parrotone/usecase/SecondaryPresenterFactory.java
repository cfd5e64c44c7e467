package com.rennevex.parrotone.usecase;

import com.rennevex.parrotone.factory.dao.ConversationDao;
import com.rennevex.parrotone.factory.dao.MessageDao;
import com.rennevex.parrotone.notifications.TimeCallback;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Dagger factory for MarkReadTask; each get() builds a new task and pulls every dependency from
 * its provider again.
 */
public final class SecondaryPresenterFactory implements Factory<MarkReadTask> {
  private final Provider<ConversationDao> serviceProvider;

  private final Provider<MessageDao> reminderProvider;

  private final Provider<TimeCallback> repositoryProvider;

  public SecondaryPresenterFactory(Provider<ConversationDao> serviceProvider,
      Provider<MessageDao> reminderProvider, Provider<TimeCallback> repositoryProvider) {
    this.serviceProvider = serviceProvider;
    this.reminderProvider = reminderProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public MarkReadTask get() {
    // Order matters: ConversationDao, MessageDao, then TimeCallback, matching the MarkReadTask
    // constructor; reordering providers of distinct types would fail to compile.
    return new MarkReadTask(serviceProvider.get(), reminderProvider.get(), repositoryProvider.get());
  }

  public static SecondaryPresenterFactory create(Provider<ConversationDao> serviceProvider,
      Provider<MessageDao> reminderProvider, Provider<TimeCallback> repositoryProvider) {
    return new SecondaryPresenterFactory(serviceProvider, reminderProvider, repositoryProvider);
  }
}
