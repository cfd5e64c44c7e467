package com.rennevex.parrotone.usecase;

import com.rennevex.parrotone.factory.dao.SmsMessageDao;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Dagger factory for SendSmsUseCase; each get() makes a new use case around the current
 * SmsMessageDao.
 */
public final class ItemPresenterFactory implements Factory<SendSmsUseCase> {
  private final Provider<SmsMessageDao> reminderProvider;

  public ItemPresenterFactory(Provider<SmsMessageDao> reminderProvider) {
    this.reminderProvider = reminderProvider;
  }

  @Override
  public SendSmsUseCase get() {
    return new SendSmsUseCase(reminderProvider.get());
  }

  public static ItemPresenterFactory create(Provider<SmsMessageDao> reminderProvider) {
    return new ItemPresenterFactory(reminderProvider);
  }
}
