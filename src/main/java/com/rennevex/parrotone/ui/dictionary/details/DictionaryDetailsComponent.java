/*
 * Declares the Dagger subcomponent that injects a DictionaryDetailsActivity, together with its
 * factory type.
 */
package com.rennevex.parrotone.ui.dictionary.details;

import dagger.android.AndroidInjector;

public interface DictionaryDetailsComponent extends AndroidInjector<DictionaryDetailsActivity> {
    interface DictionaryDetailsComponentBuilder extends AndroidInjector.Factory<DictionaryDetailsActivity> {
    }
}
