package com.rennevex.parrotone.ui.premium.buy;

/**
 * Declares no members of its own and only fixes the type parameter to the buy-premium activity.
 */
public interface BuyPremiumComponent extends h.a.b<BuyPremiumActivity> {

    public interface BuyPremiumSubcomponent extends h.a.b.b_2<BuyPremiumActivity> {
    }
}
