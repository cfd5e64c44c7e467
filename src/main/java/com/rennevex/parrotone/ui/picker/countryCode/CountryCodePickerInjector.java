package com.rennevex.parrotone.ui.picker.countryCode;

import androidx.lifecycle.e0;

public final class CountryCodePickerInjector {
    /**
     * Overwrites any factory the activity already held; the argument is not checked for null.
     */
    public static void injectViewModelFactory(CountryCodePickerActivity activity, e0.b viewModelFactory) {
        activity.viewModelFactory = viewModelFactory;
    }
}
