/*
 * Assigns the given ViewModelProvider.Factory to BuyPremiumActivity's viewModelFactory field,
 * replacing any earlier value.
 */
package com.rennevex.parrotone.ui.premium.buy;

import androidx.lifecycle.ViewModelProvider;

public final class BuyPremiumInjector {
    public static void injectViewModelFactory(BuyPremiumActivity activity, ViewModelProvider.Factory viewModelFactory) {
        activity.viewModelFactory = viewModelFactory;
    }
}
