package com.rennevex.parrotone.ui.words;

import androidx.lifecycle.e0;

public final class WordsManagerActivity_MembersInjector {

    /**
     * Writes the field directly, so viewModelFactory must stay non-private.
     */
    public static void injectViewModelFactory(
            WordsManagerActivity instance, e0.b viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
