/*
 * Creates a BuyPremiumViewModel from providers for UserManager, BillingClientLifecycle,
 * BillingRepository and ServiceCallbacks. The constructor and the static create method only store
 * the providers. On each call, get resolves all four in that order and passes them to a new view
 * model. The factory itself keeps no view model or resolved dependency.
 */
package com.rennevex.parrotone.ui.premium.buy;

import com.rennevex.parrotone.billing.BillingClientLifecycle;
import com.rennevex.parrotone.notifications.ServiceCallbacks;
import com.rennevex.parrotone.notifications.UserManager;
import com.rennevex.parrotone.repository.BillingRepository;

public final class BuyPremiumFactory implements dagger.internal.Factory<BuyPremiumViewModel> {
    private final javax.inject.Provider<UserManager> appRepository;
    private final javax.inject.Provider<ServiceCallbacks> appDatabase;
    private final javax.inject.Provider<BillingClientLifecycle> billingLifecycle;
    private final javax.inject.Provider<BillingRepository> billingRepository;

    /**
     * Parameter order matches the order used in get. The four types are distinct, so a swap fails
     * to compile.
     */
    public BuyPremiumFactory(javax.inject.Provider<UserManager> appRepositoryProvider, javax.inject.Provider<BillingClientLifecycle> billingLifecycleProvider, javax.inject.Provider<BillingRepository> billingRepositoryProvider, javax.inject.Provider<ServiceCallbacks> appDatabaseProvider) {
        this.appRepository = appRepositoryProvider;
        this.billingLifecycle = billingLifecycleProvider;
        this.billingRepository = billingRepositoryProvider;
        this.appDatabase = appDatabaseProvider;
    }

    @Override
    public BuyPremiumViewModel get() {
        // If any provider throws, creation stops before the view model exists.
        return new BuyPremiumViewModel(this.appRepository.get(), this.billingLifecycle.get(), this.billingRepository.get(), this.appDatabase.get());
    }

    public static BuyPremiumFactory create(javax.inject.Provider<UserManager> appRepositoryProvider, javax.inject.Provider<BillingClientLifecycle> billingLifecycleProvider, javax.inject.Provider<BillingRepository> billingRepositoryProvider, javax.inject.Provider<ServiceCallbacks> appDatabaseProvider) {
        return new BuyPremiumFactory(appRepositoryProvider, billingLifecycleProvider, billingRepositoryProvider, appDatabaseProvider);
    }
}
