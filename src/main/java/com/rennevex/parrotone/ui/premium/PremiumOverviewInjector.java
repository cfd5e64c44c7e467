/*
 * Assigns the given ViewModelProvider.Factory to PremiumOverviewActivity's viewModelFactory field,
 * replacing any earlier value.
 */
package com.rennevex.parrotone.ui.premium;

import androidx.lifecycle.ViewModelProvider;

public final class PremiumOverviewInjector {
    public static void injectViewModelFactory(PremiumOverviewActivity activity, ViewModelProvider.Factory viewModelFactory) {
        activity.viewModelFactory = viewModelFactory;
    }
}
