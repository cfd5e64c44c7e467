package com.rennevex.parrotone.ui.premium;

import com.rennevex.parrotone.notifications.UserManager;

public final class PremiumOverviewFactory implements h.b.c<PremiumViewModel> {
    private final j.a.a<UserManager> appRepository;

    /**
     * The only dependency is the UserManager source, which is read once per get() call.
     */
    public PremiumOverviewFactory(j.a.a<UserManager> appRepositoryProvider) {
        this.appRepository = appRepositoryProvider;
    }

    @Override
    public PremiumViewModel get() {
        // Returns a new view model on every call.
        return new PremiumViewModel(this.appRepository.get());
    }

    public static PremiumOverviewFactory create(j.a.a<UserManager> appRepositoryProvider) {
        return new PremiumOverviewFactory(appRepositoryProvider);
    }
}
