/*
 * Declares the Dagger subcomponent that injects a DictionaryFragment, with its factory type.
 */
package com.rennevex.parrotone.ui.dictionary;

import dagger.android.AndroidInjector;

public interface DictionaryComponent extends AndroidInjector<DictionaryFragment> {
    interface DictionaryComponentBuilder extends AndroidInjector.Factory<DictionaryFragment> {
    }
}
