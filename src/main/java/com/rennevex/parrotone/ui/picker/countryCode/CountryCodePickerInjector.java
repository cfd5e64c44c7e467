/*
 * Assigns the given ViewModelProvider.Factory to the activity's viewModelFactory field, with no
 * null check, overwriting any earlier value.
 */
package com.rennevex.parrotone.ui.picker.countryCode;

import androidx.lifecycle.ViewModelProvider;

public final class CountryCodePickerInjector {
    public static void injectViewModelFactory(CountryCodePickerActivity activity, ViewModelProvider.Factory viewModelFactory) {
        activity.viewModelFactory = viewModelFactory;
    }
}
