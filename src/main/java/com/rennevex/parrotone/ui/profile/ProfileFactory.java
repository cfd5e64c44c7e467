/*
 * Builds a ProfileViewModel by holding one Provider per constructor dependency and resolving all
 * five only when get() is called. The static create method simply forwards to the constructor.
 * Each get() asks every Provider again and constructs a new view model, so whether the
 * repositories, preferences and billing lifecycle are shared between calls depends on how those
 * providers are scoped, not on this class.
 */
package com.rennevex.parrotone.ui.profile;

import android.content.SharedPreferences;

import com.rennevex.parrotone.billing.BillingClientLifecycle;
import com.rennevex.parrotone.notifications.UserManager;
import com.rennevex.parrotone.repository.BillingRepository;
import com.rennevex.parrotone.repository.AccountRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ProfileFactory implements Factory<ProfileViewModel> {
  private final Provider<AccountRepository> profileRepository;

  private final Provider<UserManager> settingsRepository;

  private final Provider<SharedPreferences> sharedPreferences;

  private final Provider<BillingClientLifecycle> billingLifecycle;

  private final Provider<BillingRepository> premiumRepository;

  public ProfileFactory(Provider<AccountRepository> profileRepositoryProvider,
      Provider<UserManager> settingsRepositoryProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<BillingClientLifecycle> billingLifecycleProvider,
      Provider<BillingRepository> premiumRepositoryProvider) {
    this.profileRepository = profileRepositoryProvider;
    this.settingsRepository = settingsRepositoryProvider;
    this.sharedPreferences = sharedPreferencesProvider;
    this.billingLifecycle = billingLifecycleProvider;
    this.premiumRepository = premiumRepositoryProvider;
  }

  public static ProfileFactory create(Provider<AccountRepository> profileRepositoryProvider,
      Provider<UserManager> settingsRepositoryProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<BillingClientLifecycle> billingLifecycleProvider,
      Provider<BillingRepository> premiumRepositoryProvider) {
    return new ProfileFactory(profileRepositoryProvider, settingsRepositoryProvider, sharedPreferencesProvider, billingLifecycleProvider, premiumRepositoryProvider);
  }

  @Override
  public ProfileViewModel get() {
    // Provider results are passed in the order of ProfileViewModel's constructor parameters. Every
    // parameter has a distinct type, so a reordering here would not compile rather than silently
    // swap dependencies.
    return new ProfileViewModel(profileRepository.get(), settingsRepository.get(), sharedPreferences.get(), billingLifecycle.get(), premiumRepository.get());
  }
}
