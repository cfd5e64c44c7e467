package com.rennevex.parrotone.ui.premium;

import androidx.lifecycle.e0;

public final class PremiumOverviewInjector {
    /**
     * Overwrites any factory the activity already held; the argument is not checked for null.
     */
    public static void injectViewModelFactory(PremiumOverviewActivity activity, e0.b viewModelFactory) {
        activity.viewModelFactory = viewModelFactory;
    }
}
