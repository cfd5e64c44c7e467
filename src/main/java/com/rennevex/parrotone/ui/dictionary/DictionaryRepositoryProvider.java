/*
 * Supplies DictionaryViewModel objects through one shared factory; since the ViewModel needs no
 * dependencies, each get call simply constructs a new one.
 */
package com.rennevex.parrotone.ui.dictionary;

import dagger.internal.Factory;

public final class DictionaryRepositoryProvider implements Factory<DictionaryViewModel> {
    private static final DictionaryRepositoryProvider INSTANCE = new DictionaryRepositoryProvider();

    public static DictionaryRepositoryProvider getInstance() {
        return INSTANCE;
    }

    @Override
    public DictionaryViewModel get() {
        return new DictionaryViewModel();
    }
}
