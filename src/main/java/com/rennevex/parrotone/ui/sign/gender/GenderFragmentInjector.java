package com.rennevex.parrotone.ui.sign.gender;

import androidx.lifecycle.e0;

/**
 * Injects GenderEmailFragment's view model factory.
 */
public final class GenderFragmentInjector {

    public static void injectViewModelFactory(GenderEmailFragment instance, e0.b viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
