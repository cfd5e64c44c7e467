/*
 * Static helper that writes a ViewModelProvider.Factory directly into WordsManagerActivity's
 * viewModelFactory field, so the field must be package-visible.
 */
package com.rennevex.parrotone.ui.words;

import androidx.lifecycle.ViewModelProvider;

public final class WordsManagerActivity_MembersInjector {

    public static void injectViewModelFactory(
            WordsManagerActivity instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
