/*
 * Creates a ProfileInfoViewModel from three Providers, resolving a UserManager, an
 * AccountRepository and the App instance only when get() is called. create forwards to the
 * constructor, and each get() builds a fresh view model.
 */
package com.rennevex.parrotone.ui.profile.info;

import com.rennevex.parrotone.App;
import com.rennevex.parrotone.notifications.UserManager;
import com.rennevex.parrotone.repository.AccountRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ProfileInformationFactory implements Factory<ProfileInfoViewModel> {
  private final Provider<UserManager> settingsRepository;

  private final Provider<AccountRepository> profileRepository;

  private final Provider<App> app;

  public ProfileInformationFactory(Provider<UserManager> settingsRepositoryProvider,
      Provider<AccountRepository> profileRepositoryProvider, Provider<App> appProvider) {
    this.settingsRepository = settingsRepositoryProvider;
    this.profileRepository = profileRepositoryProvider;
    this.app = appProvider;
  }

  public static ProfileInformationFactory create(
      Provider<UserManager> settingsRepositoryProvider,
      Provider<AccountRepository> profileRepositoryProvider, Provider<App> appProvider) {
    return new ProfileInformationFactory(settingsRepositoryProvider, profileRepositoryProvider, appProvider);
  }

  @Override
  public ProfileInfoViewModel get() {
    // The argument order follows the view model's constructor, with the UserManager first, unlike
    // ProfileFactory where the AccountRepository comes first.
    return new ProfileInfoViewModel(settingsRepository.get(), profileRepository.get(), app.get());
  }
}
