/*
 * Builds LogoutUseCase for Dagger from two stored providers: settingsProvider supplies UserManager
 * and contextProvider supplies Context. Both are asked anew whenever get() runs, and create wraps
 * the constructor.
 */
package com.rennevex.parrotone.usecase;

import android.content.Context;

import com.rennevex.parrotone.notifications.UserManager;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Dagger factory for LogoutUseCase; UserManager and Context are resolved lazily, on each get().
 */
public final class LogoutUseCase_Factory implements Factory<LogoutUseCase> {
  /**
   * Whether repeated get() calls see one UserManager depends on this provider's binding, not on
   * the factory.
   */
  private final Provider<UserManager> settingsProvider;

  private final Provider<Context> contextProvider;

  public LogoutUseCase_Factory(Provider<UserManager> settingsProvider,
      Provider<Context> contextProvider) {
    this.settingsProvider = settingsProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public LogoutUseCase get() {
    // UserManager is passed before Context, matching the LogoutUseCase constructor.
    return new LogoutUseCase(settingsProvider.get(), contextProvider.get());
  }

  /**
   * Nothing is resolved here; the providers are first called in get().
   */
  public static LogoutUseCase_Factory create(Provider<UserManager> settingsProvider,
      Provider<Context> contextProvider) {
    return new LogoutUseCase_Factory(settingsProvider, contextProvider);
  }
}
