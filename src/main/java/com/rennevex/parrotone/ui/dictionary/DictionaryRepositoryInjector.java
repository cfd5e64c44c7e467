/*
 * Writes a ViewModelProvider.Factory straight into the DictionaryRepositoryActivity field, so that
 * field cannot be private.
 */
package com.rennevex.parrotone.ui.dictionary;

import androidx.lifecycle.ViewModelProvider;

public final class DictionaryRepositoryInjector {
    public static void injectViewModelFactory(DictionaryRepositoryActivity instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
