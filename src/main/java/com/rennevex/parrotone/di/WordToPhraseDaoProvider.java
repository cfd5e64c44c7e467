/*
 * Supplies a WordToPhraseDao by fetching the AppDatabase from its provider and passing it to
 * DatabaseModule.provideWordToPhraseDao. The DAO is null-checked before it is returned.
 */
package com.rennevex.parrotone.di;

import com.rennevex.parrotone.database.AppDatabase;
import com.rennevex.parrotone.database.dao.WordToPhraseDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class WordToPhraseDaoProvider implements Factory<WordToPhraseDao> {
  private final DatabaseModule module;

  private final Provider<AppDatabase> databaseProvider;

  public WordToPhraseDaoProvider(DatabaseModule module, Provider<AppDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public WordToPhraseDao get() {
    // The database is resolved here on every call, so any scoping or caching is left to
    // databaseProvider.
    return provideDao(module, databaseProvider.get());
  }

  public static WordToPhraseDaoProvider create(DatabaseModule module, Provider<AppDatabase> databaseProvider) {
    return new WordToPhraseDaoProvider(module, databaseProvider);
  }

  /**
   * Usable without a factory instance; a null DAO from the module raises NullPointerException with
   * the message below.
   */
  public static WordToPhraseDao provideDao(DatabaseModule instance, AppDatabase database) {
    return Preconditions.checkNotNull(instance.provideWordToPhraseDao(database), "Cannot return null from a non-@Nullable @Provides method");
  }
}
