package com.rennevex.parrotone.usecase;

import com.rennevex.parrotone.factory.dao.MessageDao;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Dagger factory for SendSmsUseCase; each get() makes a new use case around the current
 * MessageDao.
 */
public final class ItemPresenterFactory implements Factory<SendSmsUseCase> {
  private final Provider<MessageDao> reminderProvider;

  public ItemPresenterFactory(Provider<MessageDao> reminderProvider) {
    this.reminderProvider = reminderProvider;
  }

  @Override
  public SendSmsUseCase get() {
    return new SendSmsUseCase(reminderProvider.get());
  }

  public static ItemPresenterFactory create(Provider<MessageDao> reminderProvider) {
    return new ItemPresenterFactory(reminderProvider);
  }
}
