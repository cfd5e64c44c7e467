/*
 * Static setter that writes a ViewModelProvider.Factory into CompanyNameEmailFragment's
 * viewModelFactory field, replacing any earlier value.
 */
package com.rennevex.parrotone.ui.sign.companyname;

import androidx.lifecycle.ViewModelProvider;

public final class SignFormFragmentInjector {

    public static void injectViewModelFactory(CompanyNameEmailFragment instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
