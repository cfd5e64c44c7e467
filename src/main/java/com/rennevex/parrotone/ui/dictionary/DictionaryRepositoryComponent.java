/*
 * Declares the Dagger subcomponent that injects a DictionaryRepositoryActivity, plus the factory
 * type used to build it.
 */
package com.rennevex.parrotone.ui.dictionary;

import dagger.android.AndroidInjector;

public interface DictionaryRepositoryComponent extends AndroidInjector<DictionaryRepositoryActivity> {
    interface DictionaryRepositoryComponentBuilder extends AndroidInjector.Factory<DictionaryRepositoryActivity> {
    }
}
