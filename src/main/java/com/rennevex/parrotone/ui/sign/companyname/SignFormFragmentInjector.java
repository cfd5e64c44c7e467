package com.rennevex.parrotone.ui.sign.companyname;

import androidx.lifecycle.e0;

/**
 * Named for a sign form but injects CompanyNameEmailFragment.
 */
public final class SignFormFragmentInjector {

    public static void injectViewModelFactory(CompanyNameEmailFragment instance, e0.b viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
