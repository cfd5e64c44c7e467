/*
 * Builds a SyncRepository on request. get() asks the injected provider for a SyncRepositoryImpl
 * and routes it through the static provideService, which null-checks the module's result before
 * returning it. provideService can also be called directly when the module and implementation are
 * already at hand, with no factory instance needed.
 */
package com.rennevex.parrotone.di;

import com.rennevex.parrotone.factory.dao.SyncRepository;
import com.rennevex.parrotone.factory.dao.SyncRepositoryImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Dagger factory exposing SyncRepositoryImpl under its SyncRepository interface through
 * AppModule.provideSyncRepository.
 */
public final class SyncRepositoryProvider implements Factory<SyncRepository> {
  private final AppModule module;

  private final Provider<SyncRepositoryImpl> sourceProvider;

  public SyncRepositoryProvider(AppModule module, Provider<SyncRepositoryImpl> sourceProvider) {
    this.module = module;
    this.sourceProvider = sourceProvider;
  }

  @Override
  public SyncRepository get() {
    // The implementation is fetched at call time, not when the factory is built.
    return provideService(module, sourceProvider.get());
  }

  public static SyncRepositoryProvider create(AppModule module, Provider<SyncRepositoryImpl> sourceProvider) {
    return new SyncRepositoryProvider(module, sourceProvider);
  }

  /**
   * Throws NullPointerException with the given message if the module returns null, so callers
   * never receive a null repository.
   */
  public static SyncRepository provideService(AppModule instance, SyncRepositoryImpl source) {
    return Preconditions.checkNotNull(instance.provideSyncRepository(source), "Cannot return null from a non-@Nullable @Provides method");
  }
}
