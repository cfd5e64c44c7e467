/*
 * Supplies a WordToWordDao by fetching the AppDatabase from its provider and passing it to
 * DatabaseModule.provideWordToWordDao. Any null result is rejected before it reaches the caller.
 */
package com.rennevex.parrotone.di;

import com.rennevex.parrotone.database.AppDatabase;
import com.rennevex.parrotone.database.dao.WordToWordDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class WordToWordDaoProvider implements Factory<WordToWordDao> {
  private final DatabaseModule module;

  private final Provider<AppDatabase> databaseProvider;

  public WordToWordDaoProvider(DatabaseModule module, Provider<AppDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public WordToWordDao get() {
    // No dependency is resolved until this call; each get() asks databaseProvider again.
    return provideDao(module, databaseProvider.get());
  }

  public static WordToWordDaoProvider create(DatabaseModule module, Provider<AppDatabase> databaseProvider) {
    return new WordToWordDaoProvider(module, databaseProvider);
  }

  public static WordToWordDao provideDao(DatabaseModule instance, AppDatabase database) {
    // Throws NullPointerException when provideWordToWordDao returns null.
    return Preconditions.checkNotNull(instance.provideWordToWordDao(database), "Cannot return null from a non-@Nullable @Provides method");
  }
}
