/*
 * Declares the Dagger injector for PremiumOverviewActivity plus a nested factory type that creates
 * it.
 */
package com.rennevex.parrotone.ui.premium;

public interface PremiumOverviewComponent extends dagger.android.AndroidInjector<PremiumOverviewActivity> {

    public interface PremiumOverviewSubcomponent extends dagger.android.AndroidInjector.Factory<PremiumOverviewActivity> {
    }
}
