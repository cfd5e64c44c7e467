package com.rennevex.parrotone.ui.premium.buy;

import androidx.lifecycle.e0;

public final class BuyPremiumInjector {
    /**
     * Overwrites any factory the activity already held; the argument is not checked for null.
     */
    public static void injectViewModelFactory(BuyPremiumActivity activity, e0.b viewModelFactory) {
        activity.viewModelFactory = viewModelFactory;
    }
}
