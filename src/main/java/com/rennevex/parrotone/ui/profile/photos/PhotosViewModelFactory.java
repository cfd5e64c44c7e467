package com.rennevex.parrotone.ui.profile.photos;

import com.rennevex.parrotone.billing.BillingClientLifecycle;
import com.rennevex.parrotone.notifications.UserManager;
import com.rennevex.parrotone.repository.AccountRepository;

/**
 * Creates {@link EditPhotosViewModel} instances from the injected providers.
 */
public final class PhotosViewModelFactory implements dagger.internal.Factory<EditPhotosViewModel> {
  /**
   * Field names do not match their types: repoProvider supplies UserManager and settingsProvider
   * supplies AccountRepository.
   */
  private final javax.inject.Provider<UserManager> repoProvider;
  private final javax.inject.Provider<AccountRepository> settingsProvider;
  private final javax.inject.Provider<BillingClientLifecycle> billingProvider;

  public PhotosViewModelFactory(javax.inject.Provider<UserManager> repoProvider, javax.inject.Provider<AccountRepository> settingsProvider, javax.inject.Provider<BillingClientLifecycle> billingProvider) {
    this.repoProvider = repoProvider;
    this.settingsProvider = settingsProvider;
    this.billingProvider = billingProvider;
  }

  public static PhotosViewModelFactory create(javax.inject.Provider<UserManager> repoProvider, javax.inject.Provider<AccountRepository> settingsProvider, javax.inject.Provider<BillingClientLifecycle> billingProvider) {
    return new PhotosViewModelFactory(repoProvider, settingsProvider, billingProvider);
  }

  /**
   * Argument order must match the EditPhotosViewModel constructor: UserManager, AccountRepository,
   * then BillingClientLifecycle. A new view model is built on every call.
   */
  @Override public EditPhotosViewModel get() {
    return new EditPhotosViewModel(repoProvider.get(), settingsProvider.get(), billingProvider.get());
  }
}
