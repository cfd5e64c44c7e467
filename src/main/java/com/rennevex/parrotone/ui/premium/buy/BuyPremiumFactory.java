package com.rennevex.parrotone.ui.premium.buy;

import com.rennevex.parrotone.billing.BillingClientLifecycle;
import com.rennevex.parrotone.notifications.ServiceCallbacks;
import com.rennevex.parrotone.notifications.UserManager;
import com.rennevex.parrotone.repository.BillingRepository;

/**
 * Each get() builds a new BuyPremiumViewModel and fetches all four dependencies again.
 */
public final class BuyPremiumFactory implements h.b.c<BuyPremiumViewModel> {
    private final j.a.a<UserManager> appRepository;
    private final j.a.a<ServiceCallbacks> appDatabase;
    private final j.a.a<BillingClientLifecycle> billingLifecycle;
    private final j.a.a<BillingRepository> billingRepository;

    /**
     * The parameter order is UserManager, BillingClientLifecycle, BillingRepository,
     * ServiceCallbacks, and the view model constructor expects the same order.
     */
    public BuyPremiumFactory(j.a.a<UserManager> appRepositoryProvider, j.a.a<BillingClientLifecycle> billingLifecycleProvider, j.a.a<BillingRepository> billingRepositoryProvider, j.a.a<ServiceCallbacks> appDatabaseProvider) {
        this.appRepository = appRepositoryProvider;
        this.billingLifecycle = billingLifecycleProvider;
        this.billingRepository = billingRepositoryProvider;
        this.appDatabase = appDatabaseProvider;
    }

    @Override
    public BuyPremiumViewModel get() {
        return new BuyPremiumViewModel(this.appRepository.get(), this.billingLifecycle.get(), this.billingRepository.get(), this.appDatabase.get());
    }

    /**
     * Takes the same parameters in the same order as the constructor.
     */
    public static BuyPremiumFactory create(j.a.a<UserManager> appRepositoryProvider, j.a.a<BillingClientLifecycle> billingLifecycleProvider, j.a.a<BillingRepository> billingRepositoryProvider, j.a.a<ServiceCallbacks> appDatabaseProvider) {
        return new BuyPremiumFactory(appRepositoryProvider, billingLifecycleProvider, billingRepositoryProvider, appDatabaseProvider);
    }
}
