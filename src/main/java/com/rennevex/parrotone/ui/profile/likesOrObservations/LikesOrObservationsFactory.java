/*
 * Builds a LikesOrObservationsViewModel from an InteractionRepository and a UserManager, both
 * fetched from their Providers only at get() time. create merely wraps the constructor.
 */
package com.rennevex.parrotone.ui.profile.likesOrObservations;

import com.rennevex.parrotone.notifications.UserManager;
import com.rennevex.parrotone.repository.InteractionRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class LikesOrObservationsFactory implements Factory<LikesOrObservationsViewModel> {
  private final Provider<InteractionRepository> likesRepository;

  private final Provider<UserManager> settingsRepository;

  public LikesOrObservationsFactory(Provider<InteractionRepository> likesRepositoryProvider,
      Provider<UserManager> settingsRepositoryProvider) {
    this.likesRepository = likesRepositoryProvider;
    this.settingsRepository = settingsRepositoryProvider;
  }

  public static LikesOrObservationsFactory create(
      Provider<InteractionRepository> likesRepositoryProvider,
      Provider<UserManager> settingsRepositoryProvider) {
    return new LikesOrObservationsFactory(likesRepositoryProvider, settingsRepositoryProvider);
  }

  @Override
  public LikesOrObservationsViewModel get() {
    // Nothing is cached here, so every call constructs a new view model, and any reuse has to come
    // from the caller.
    return new LikesOrObservationsViewModel(likesRepository.get(), settingsRepository.get());
  }
}
