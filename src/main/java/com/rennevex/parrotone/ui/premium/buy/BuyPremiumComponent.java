/*
 * Declares the Dagger injector for BuyPremiumActivity plus a nested factory type that creates it.
 */
package com.rennevex.parrotone.ui.premium.buy;

public interface BuyPremiumComponent extends dagger.android.AndroidInjector<BuyPremiumActivity> {

    public interface BuyPremiumSubcomponent extends dagger.android.AndroidInjector.Factory<BuyPremiumActivity> {
    }
}
