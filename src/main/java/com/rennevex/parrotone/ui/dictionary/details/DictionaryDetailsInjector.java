/*
 * Assigns the ViewModelProvider.Factory directly to the DictionaryDetailsActivity field, which
 * therefore must be visible within this package.
 */
package com.rennevex.parrotone.ui.dictionary.details;

import androidx.lifecycle.ViewModelProvider;

public final class DictionaryDetailsInjector {
    public static void injectViewModelFactory(DictionaryDetailsActivity instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
