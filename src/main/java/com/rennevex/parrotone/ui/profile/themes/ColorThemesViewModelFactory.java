/*
 * Builds a ColorThemesViewModel on demand from two held providers, one for UserManager and one for
 * BillingClientLifecycle. The static create method and the constructor produce the same factory
 * from the same two arguments.
 */
package com.rennevex.parrotone.ui.profile.themes;

import com.rennevex.parrotone.billing.BillingClientLifecycle;
import com.rennevex.parrotone.notifications.UserManager;

/**
 * Creates {@link ColorThemesViewModel} instances from the injected providers.
 */
public final class ColorThemesViewModelFactory implements dagger.internal.Factory<ColorThemesViewModel> {
  /**
   * Supplies the UserManager that is passed first to the view model.
   */
  private final javax.inject.Provider<UserManager> repoProvider;
	private final javax.inject.Provider<BillingClientLifecycle> billingProvider;

	public ColorThemesViewModelFactory(javax.inject.Provider<UserManager> repoProvider, javax.inject.Provider<BillingClientLifecycle> billingProvider) {
    this.repoProvider = repoProvider;
		this.billingProvider = billingProvider;
  }

  public static ColorThemesViewModelFactory create(javax.inject.Provider<UserManager> repoProvider, javax.inject.Provider<BillingClientLifecycle> billingProvider) {
    return new ColorThemesViewModelFactory(repoProvider, billingProvider);
  }

  @Override
	public ColorThemesViewModel get() {
    // Each call builds a new view model and fetches both dependencies at that moment, passing
    // UserManager first and BillingClientLifecycle second.
    return new ColorThemesViewModel(repoProvider.get(), billingProvider.get());
  }
}
