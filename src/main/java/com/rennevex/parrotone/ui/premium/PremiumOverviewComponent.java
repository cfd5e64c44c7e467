package com.rennevex.parrotone.ui.premium;

/**
 * Declares no members of its own and only fixes the type parameter to the premium overview
 * activity.
 */
public interface PremiumOverviewComponent extends h.a.b<PremiumOverviewActivity> {

    public interface PremiumOverviewSubcomponent extends h.a.b.b_2<PremiumOverviewActivity> {
    }
}
