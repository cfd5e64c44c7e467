/*
 * Assigns the ViewModelProvider.Factory directly to the DictionaryFragment field, which must
 * therefore be package-visible.
 */
package com.rennevex.parrotone.ui.dictionary;

import androidx.lifecycle.ViewModelProvider;

public final class DictionaryInjector {
    public static void injectViewModelFactory(DictionaryFragment instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
