/*
 * Builds a NotificationsViewModel on demand by taking a NotificationsRepository from the held
 * provider each time get is called.
 */
package com.rennevex.parrotone.ui.profile.notifications;

import com.rennevex.parrotone.repository.NotificationsRepository;

/**
 * Creates {@link NotificationsViewModel} instances from the injected repository provider.
 */
public final class NotificationsViewModelFactory implements dagger.internal.Factory<NotificationsViewModel> {
  private final javax.inject.Provider<NotificationsRepository> provider;

  public NotificationsViewModelFactory(javax.inject.Provider<NotificationsRepository> provider) {
    this.provider = provider;
  }

  public static NotificationsViewModelFactory create(javax.inject.Provider<NotificationsRepository> provider) {
    return new NotificationsViewModelFactory(provider);
  }

  /**
   * The repository is fetched when get runs rather than at construction, so each new view model
   * receives whatever the provider returns at that moment.
   */
  @Override public NotificationsViewModel get() {
    return new NotificationsViewModel(provider.get());
  }
}
