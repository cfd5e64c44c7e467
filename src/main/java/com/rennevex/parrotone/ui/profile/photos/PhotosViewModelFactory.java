package com.rennevex.parrotone.ui.profile.photos;

import com.rennevex.parrotone.billing.BillingClientLifecycle;
import com.rennevex.parrotone.notifications.UserManager;
import com.rennevex.parrotone.repository.UserRepository2;

/**
 * Creates {@link EditPhotosViewModel} instances from the injected providers.
 */
public final class PhotosViewModelFactory implements h.b.c<EditPhotosViewModel> {
  /**
   * Field names do not match their types: repoProvider supplies UserManager and settingsProvider
   * supplies UserRepository2.
   */
  private final j.a.a<UserManager> repoProvider;
  private final j.a.a<UserRepository2> settingsProvider;
  private final j.a.a<BillingClientLifecycle> billingProvider;

  public PhotosViewModelFactory(j.a.a<UserManager> repoProvider, j.a.a<UserRepository2> settingsProvider, j.a.a<BillingClientLifecycle> billingProvider) {
    this.repoProvider = repoProvider;
    this.settingsProvider = settingsProvider;
    this.billingProvider = billingProvider;
  }

  public static PhotosViewModelFactory create(j.a.a<UserManager> repoProvider, j.a.a<UserRepository2> settingsProvider, j.a.a<BillingClientLifecycle> billingProvider) {
    return new PhotosViewModelFactory(repoProvider, settingsProvider, billingProvider);
  }

  /**
   * Argument order must match the EditPhotosViewModel constructor: UserManager, UserRepository2,
   * then BillingClientLifecycle. A new view model is built on every call.
   */
  @Override public EditPhotosViewModel get() {
    return new EditPhotosViewModel(repoProvider.get(), settingsProvider.get(), billingProvider.get());
  }
}
