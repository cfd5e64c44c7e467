/*
 * Creates a PremiumViewModel from one UserManager provider, resolving the provider afresh on every
 * get call. The static create method is a shortcut for the constructor.
 */
package com.rennevex.parrotone.ui.premium;

import com.rennevex.parrotone.notifications.UserManager;

public final class PremiumOverviewFactory implements dagger.internal.Factory<PremiumViewModel> {
    private final javax.inject.Provider<UserManager> appRepository;

    public PremiumOverviewFactory(javax.inject.Provider<UserManager> appRepositoryProvider) {
        this.appRepository = appRepositoryProvider;
    }

    @Override
    public PremiumViewModel get() {
        // Nothing is cached, so each call builds a new view model.
        return new PremiumViewModel(this.appRepository.get());
    }

    public static PremiumOverviewFactory create(javax.inject.Provider<UserManager> appRepositoryProvider) {
        return new PremiumOverviewFactory(appRepositoryProvider);
    }
}
