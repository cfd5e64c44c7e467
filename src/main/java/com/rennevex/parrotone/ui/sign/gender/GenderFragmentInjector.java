/*
 * Static setter that writes a ViewModelProvider.Factory into GenderEmailFragment's
 * viewModelFactory field, replacing any earlier value.
 */
package com.rennevex.parrotone.ui.sign.gender;

import androidx.lifecycle.ViewModelProvider;

public final class GenderFragmentInjector {

    public static void injectViewModelFactory(GenderEmailFragment instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
