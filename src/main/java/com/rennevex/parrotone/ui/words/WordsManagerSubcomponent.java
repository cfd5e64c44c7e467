/*
 * Dagger-Android injector for WordsManagerActivity, whose nested Builder serves as its
 * AndroidInjector factory.
 */
package com.rennevex.parrotone.ui.words;

import dagger.android.AndroidInjector;

public interface WordsManagerSubcomponent extends AndroidInjector<WordsManagerActivity> {
    interface Builder extends AndroidInjector.Factory<WordsManagerActivity> {
    }
}
