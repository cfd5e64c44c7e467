package com.rennevex.parrotone.ui.profile.themes;

import com.rennevex.parrotone.billing.BillingClientLifecycle;
import com.rennevex.parrotone.notifications.UserManager;

/**
 * Creates {@link ColorThemesViewModel} instances from the injected providers.
 */
public final class ColorThemesViewModelFactory implements h.b.c<ColorThemesViewModel> {
  private final j.a.a<UserManager> repoProvider;
	private final j.a.a<BillingClientLifecycle> billingProvider;

	public ColorThemesViewModelFactory(j.a.a<UserManager> repoProvider, j.a.a<BillingClientLifecycle> billingProvider) {
    this.repoProvider = repoProvider;
		this.billingProvider = billingProvider;
  }

  public static ColorThemesViewModelFactory create(j.a.a<UserManager> repoProvider, j.a.a<BillingClientLifecycle> billingProvider) {
    return new ColorThemesViewModelFactory(repoProvider, billingProvider);
  }

  /**
   * Builds a new view model on each call, passing UserManager first and BillingClientLifecycle
   * second, matching the constructor order.
   */
  @Override
	public ColorThemesViewModel get() {
    return new ColorThemesViewModel(repoProvider.get(), billingProvider.get());
  }
}
