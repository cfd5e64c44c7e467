/*
 * Supplies DictionaryDetailsViewModel objects from one shared factory instance; each get call
 * builds a new ViewModel that takes no dependencies.
 */
package com.rennevex.parrotone.ui.dictionary.details;

import dagger.internal.Factory;

public final class DictionaryDetailsProvider implements Factory<DictionaryDetailsViewModel> {
    private static final DictionaryDetailsProvider INSTANCE = new DictionaryDetailsProvider();

    public static DictionaryDetailsProvider getInstance() {
        return INSTANCE;
    }

    @Override
    public DictionaryDetailsViewModel get() {
        return new DictionaryDetailsViewModel();
    }
}
