/*
 * Builds SendSmsUseCase for Dagger from the single SmsMessageDao provider it keeps. create is a
 * static equivalent of the constructor.
 */
package com.rennevex.parrotone.usecase;

import com.rennevex.parrotone.factory.dao.SmsMessageDao;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Dagger factory for SendSmsUseCase; each get() makes a new use case around the current
 * SmsMessageDao.
 */
public final class SendSmsUseCase_Factory implements Factory<SendSmsUseCase> {
  private final Provider<SmsMessageDao> reminderProvider;

  public SendSmsUseCase_Factory(Provider<SmsMessageDao> reminderProvider) {
    this.reminderProvider = reminderProvider;
  }

  @Override
  public SendSmsUseCase get() {
    // The DAO is fetched at this call, not when the factory is built.
    return new SendSmsUseCase(reminderProvider.get());
  }

  public static SendSmsUseCase_Factory create(Provider<SmsMessageDao> reminderProvider) {
    return new SendSmsUseCase_Factory(reminderProvider);
  }
}
