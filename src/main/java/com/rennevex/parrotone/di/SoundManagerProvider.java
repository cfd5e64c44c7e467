/*
 * Supplies a SoundManager by fetching a SoundEffects from its provider and passing it to
 * AppModule.provideSoundManager. The constructor and the static create() only store the module and
 * provider, so nothing is resolved until get() runs.
 */
package com.rennevex.parrotone.di;

import com.rennevex.parrotone.notifications.SoundEffects;
import com.rennevex.parrotone.notifications.SoundManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SoundManagerProvider implements Factory<SoundManager> {
  private final AppModule module;

  /**
   * Queried once per get() call, never at construction, so how often SoundEffects is reused
   * depends on how that provider is scoped.
   */
  private final Provider<SoundEffects> sourceProvider;

  public SoundManagerProvider(AppModule module, Provider<SoundEffects> sourceProvider) {
    this.module = module;
    this.sourceProvider = sourceProvider;
  }

  @Override
  public SoundManager get() {
    return provideService(module, sourceProvider.get());
  }

  /**
   * A static shortcut for the constructor with the same arguments in the same order.
   */
  public static SoundManagerProvider create(AppModule module, Provider<SoundEffects> sourceProvider) {
    return new SoundManagerProvider(module, sourceProvider);
  }

  /**
   * A null from provideSoundManager fails at once with NullPointerException, because the provides
   * method is not marked nullable.
   */
  public static SoundManager provideService(AppModule instance, SoundEffects source) {
    return Preconditions.checkNotNull(instance.provideSoundManager(source), "Cannot return null from a non-@Nullable @Provides method");
  }
}
