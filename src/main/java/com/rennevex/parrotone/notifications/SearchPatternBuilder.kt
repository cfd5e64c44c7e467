/*
 * Strips accents from the word and appends a "%" wildcard, giving a prefix search pattern.
 */
package com.rennevex.parrotone.notifications

import com.rennevex.parrotone.util.stripAccents

object SearchPatternBuilder {
    /**
     * @return pattern used for searching.
     */
    fun toLikePattern(word: String): String {
        return "${word.stripAccents()}%"
    }
}
