/*
 * Declares WordEntity lookups and counter updates for words grouped by dictionary id, plus an
 * upsert built from the inherited list insert and update.
 */
package com.rennevex.parrotone.database.dao

import com.rennevex.parrotone.models.entity.WordEntity

/**
 * DAO for WordEntity rows; getMaxWordId returns null when the table is empty.
 */
abstract class WordDao : BaseDao<WordEntity?> {
    abstract fun updateCounters(dictionaryId: Int, counter: Int, delta: Int)

    abstract fun getMaxWordId(): Int?

    abstract fun getWordsByHint(hint: String, dictionaryId: Int): List<WordEntity>

    abstract fun getWordByHint(hint: String, dictionaryId: Int): WordEntity?

    abstract fun getWordsByNormalized(listOfHints: String, dictionaryId: Int): List<WordEntity?>

    abstract fun incrementCounter(wordId: Int, delta: Int)

    abstract fun getWordById(wordId: Int, dictionaryId: Int): WordEntity?

    open fun upsert(items: List<WordEntity?>) {
        // Both calls receive the whole list, insert first and update second.
        insertAll(items)
        updateAll(items)
    }
}
