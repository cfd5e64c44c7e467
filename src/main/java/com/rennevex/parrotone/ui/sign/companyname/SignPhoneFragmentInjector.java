/*
 * Static setter that writes a ViewModelProvider.Factory into CompanyNamePhoneFragment's
 * viewModelFactory field, replacing any earlier value.
 */
package com.rennevex.parrotone.ui.sign.companyname;

import androidx.lifecycle.ViewModelProvider;

public final class SignPhoneFragmentInjector {

    public static void injectViewModelFactory(CompanyNamePhoneFragment instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
