/*
 * Builds MarkReadTask for Dagger from three kept providers. serviceProvider supplies the
 * conversation DAO, reminderProvider the message DAO and repositoryProvider the TimeCallback.
 * get() resolves all three in that order and passes them straight on, and create is a static
 * equivalent of the constructor.
 */
package com.rennevex.parrotone.usecase;

import com.rennevex.parrotone.factory.dao.SmsConversationDao;
import com.rennevex.parrotone.factory.dao.SmsMessageDao;
import com.rennevex.parrotone.notifications.TimeCallback;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Dagger factory for MarkReadTask; each get() builds a new task and pulls every dependency from
 * its provider again.
 */
public final class MarkReadTask_Factory implements Factory<MarkReadTask> {
  private final Provider<SmsConversationDao> serviceProvider;

  private final Provider<SmsMessageDao> reminderProvider;

  /**
   * Asked once per get(), so an unscoped binding gives each task its own TimeCallback.
   */
  private final Provider<TimeCallback> repositoryProvider;

  public MarkReadTask_Factory(Provider<SmsConversationDao> serviceProvider,
      Provider<SmsMessageDao> reminderProvider, Provider<TimeCallback> repositoryProvider) {
    this.serviceProvider = serviceProvider;
    this.reminderProvider = reminderProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public MarkReadTask get() {
    // Order matters: SmsConversationDao, SmsMessageDao, then TimeCallback, matching the MarkReadTask
    // constructor; reordering providers of distinct types would fail to compile.
    return new MarkReadTask(serviceProvider.get(), reminderProvider.get(), repositoryProvider.get());
  }

  /**
   * Only stores the three providers; no DAO is obtained until get() runs.
   */
  public static MarkReadTask_Factory create(Provider<SmsConversationDao> serviceProvider,
      Provider<SmsMessageDao> reminderProvider, Provider<TimeCallback> repositoryProvider) {
    return new MarkReadTask_Factory(serviceProvider, reminderProvider, repositoryProvider);
  }
}
