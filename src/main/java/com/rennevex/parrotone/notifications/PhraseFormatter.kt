/*
 * Holds stateless string transforms, built from util extension functions, that turn a phrase or
 * sentence into an accent-stripped key or pattern.
 */
package com.rennevex.parrotone.notifications

import com.rennevex.parrotone.util.lastSentence
import com.rennevex.parrotone.util.lastWord
import com.rennevex.parrotone.util.removeNonLettersFromEnd
import com.rennevex.parrotone.util.stripAccents
import com.rennevex.parrotone.util.substringAfterLastPunctuation
import java.util.Locale

/**
 * String normalizations applied to phrases and sentences.
 */
object PhraseFormatter {

    /**
     * The appended % acts as a LIKE-style wildcard that matches any text beginning with the
     * stripped phrase.
     */
    fun toPrefixPattern(phrase: String): String = phrase.stripAccents() + "%"

    fun toLowerNormalized(sentence: String): String {
        // The text is trimmed before the last sentence is taken. Lowercasing uses the device
        // default locale, so results can differ between locales.
        return sentence.trim().lastSentence().stripAccents().lowercase(Locale.getDefault())
    }

    fun cleanSentence(sentence: String): String {
        return sentence.stripAccents().removeNonLettersFromEnd().stripAccents().lastWord()
    }

    fun toPhraseKey(phrase: String): String {
        return phrase.stripAccents().substringAfterLastPunctuation()
    }
}
