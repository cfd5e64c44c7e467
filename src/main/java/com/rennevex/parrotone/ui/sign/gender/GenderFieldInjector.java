package com.rennevex.parrotone.ui.sign.gender;

import androidx.lifecycle.e0;

/**
 * Injects GenderPhoneFragment's view model factory.
 */
public final class GenderFieldInjector {

    public static void injectViewModelFactory(GenderPhoneFragment instance, e0.b viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
