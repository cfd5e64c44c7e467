/*
 * Turns stored user word entities into list items, one item per entity and in the same order. It
 * implements androidx Function so WordsViewModel can pass it straight to Transformations.map. One
 * lazily created instance is shared, and each call logs the input size.
 */
package com.rennevex.parrotone.ui.words

import androidx.arch.core.util.Function
import com.rennevex.parrotone.items.UserWordListItem
import com.rennevex.parrotone.models.entity.UserWordEntity
import timber.log.Timber

class WordItemsMapper private constructor() : Function<List<UserWordEntity>, List<UserWordListItem>> {

    override fun apply(input: List<UserWordEntity>): List<UserWordListItem> {
        val logMessage = "UserManagerWordsTest, items size = [${input.size}]"
        Timber.i(logMessage)

        // Presized to the input length, so an empty input yields an empty list.
        val list = ArrayList<UserWordListItem>(input.size)
        for (word in input) {
            list.add(UserWordListItem(word))
        }
        return list
    }

    companion object {
        val instance: WordItemsMapper by lazy { WordItemsMapper() }
    }
}
