package com.rennevex.parrotone.ui.sign.companyname;

import androidx.lifecycle.e0;

/**
 * Injects CompanyNamePhoneFragment's view model factory.
 */
public final class SignPhoneFragmentInjector {

    public static void injectViewModelFactory(CompanyNamePhoneFragment instance, e0.b viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
