/*
 * Enum of two modes, NORMAL and TRANSLATION_KEYWORD, with ordinals 0 and 1.
 */
package com.rennevex.parrotone.items;

public enum  TranslationMode {
    NORMAL,
    TRANSLATION_KEYWORD;
}
