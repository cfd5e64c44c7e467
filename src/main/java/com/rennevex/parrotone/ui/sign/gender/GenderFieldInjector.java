/*
 * Static setter that writes a ViewModelProvider.Factory into GenderPhoneFragment's
 * viewModelFactory field, replacing any earlier value.
 */
package com.rennevex.parrotone.ui.sign.gender;

import androidx.lifecycle.ViewModelProvider;

public final class GenderFieldInjector {

    public static void injectViewModelFactory(GenderPhoneFragment instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
