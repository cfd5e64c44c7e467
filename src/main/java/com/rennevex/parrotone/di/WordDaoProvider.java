/*
 * Supplies a WordDao by taking the AppDatabase from its provider and asking
 * DatabaseModule.provideWordDao for the DAO. A null result stops with NullPointerException instead
 * of being handed on.
 */
package com.rennevex.parrotone.di;

import com.rennevex.parrotone.database.AppDatabase;
import com.rennevex.parrotone.database.dao.WordDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class WordDaoProvider implements Factory<WordDao> {
  private final DatabaseModule module;

  private final Provider<AppDatabase> databaseProvider;

  public WordDaoProvider(DatabaseModule module, Provider<AppDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public WordDao get() {
    // Each call fetches the database anew from databaseProvider, so whether one AppDatabase is
    // shared depends on that provider's scope.
    return provideDao(module, databaseProvider.get());
  }

  public static WordDaoProvider create(DatabaseModule module, Provider<AppDatabase> databaseProvider) {
    return new WordDaoProvider(module, databaseProvider);
  }

  public static WordDao provideDao(DatabaseModule instance, AppDatabase database) {
    return Preconditions.checkNotNull(instance.provideWordDao(database), "Cannot return null from a non-@Nullable @Provides method");
  }
}
