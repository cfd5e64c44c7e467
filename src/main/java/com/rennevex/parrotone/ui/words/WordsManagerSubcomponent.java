package com.rennevex.parrotone.ui.words;

import h.a.b;

/**
 * Injector for WordsManagerActivity, bound to the generic b contract.
 */
public interface WordsManagerSubcomponent extends b<WordsManagerActivity> {
    interface Builder extends b.b_2<WordsManagerActivity> {
    }
}
