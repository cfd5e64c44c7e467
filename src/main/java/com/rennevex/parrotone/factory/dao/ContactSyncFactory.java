/*
 * Builds a ContactSync for Dagger from four stored providers. Nothing is resolved when the factory
 * is constructed or created. Each get call then pulls one value from every provider and passes
 * them in the order LongSource, Context, MessageDao, SyncRepository.
 */
package com.rennevex.parrotone.factory.dao;

import android.content.Context;

import com.rennevex.parrotone.database.dao.MessageDao;
import com.rennevex.parrotone.managers.thread.LongSource;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ContactSyncFactory implements Factory<ContactSync> {
  /**
   * Provider for the LongSource argument. It is read only inside get, so resolving it waits until
   * an instance is requested.
   */
  private final Provider<LongSource> longlongLongFunction;

  private final Provider<Context> fallback;

  private final Provider<MessageDao> interactionHandler;

  private final Provider<SyncRepository> messageCursorMapper;

  public ContactSyncFactory(Provider<LongSource> longlongLongFunction,
      Provider<Context> fallback, Provider<MessageDao> interactionHandler,
      Provider<SyncRepository> messageCursorMapper) {
    this.longlongLongFunction = longlongLongFunction;
    this.fallback = fallback;
    this.interactionHandler = interactionHandler;
    this.messageCursorMapper = messageCursorMapper;
  }

  @Override
  public ContactSync get() {
    // Java evaluates the arguments left to right, so the providers are queried in field order.
    // Each call yields a new ContactSync object.
    return new ContactSync(longlongLongFunction.get(), fallback.get(), interactionHandler.get(), messageCursorMapper.get());
  }

  public static ContactSyncFactory create(Provider<LongSource> longlongLongFunction,
      Provider<Context> fallback, Provider<MessageDao> interactionHandler,
      Provider<SyncRepository> messageCursorMapper) {
    return new ContactSyncFactory(longlongLongFunction, fallback, interactionHandler, messageCursorMapper);
  }
}
