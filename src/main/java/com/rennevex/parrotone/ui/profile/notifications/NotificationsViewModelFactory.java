package com.rennevex.parrotone.ui.profile.notifications;

import com.rennevex.parrotone.repository.NotificationsRepository;

/**
 * Creates {@link NotificationsViewModel} instances from the injected repository provider.
 */
public final class NotificationsViewModelFactory implements h.b.c<NotificationsViewModel> {
  private final j.a.a<NotificationsRepository> provider;

  public NotificationsViewModelFactory(j.a.a<NotificationsRepository> provider) {
    this.provider = provider;
  }

  /**
   * Static creation path; equivalent to calling the constructor directly.
   */
  public static NotificationsViewModelFactory create(j.a.a<NotificationsRepository> provider) {
    return new NotificationsViewModelFactory(provider);
  }

  /**
   * Each call reads the provider again and builds a new view model, so no instance is cached or
   * shared here.
   */
  @Override public NotificationsViewModel get() {
    return new NotificationsViewModel(provider.get());
  }
}
