/*
 * Holds the word list and busy state for the words manager screen and forwards edits to a
 * UserWordStore. Each new dictionary id switches the word list to that dictionary's observed
 * words, mapped to list items. Every mutating method returns without effect while the store
 * reports Busy. Methods that need the dictionary id also do nothing until setDictionaryId has run.
 */
package com.rennevex.parrotone.ui.words

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.rennevex.parrotone.base.ScopedViewModel
import com.rennevex.parrotone.items.UserWordListItem
import com.rennevex.parrotone.notifications.UserWordManagerImpl
import com.rennevex.parrotone.notifications.UserWordStore
import timber.log.Timber

class WordsViewModel(private val userWordManager: UserWordStore) : ScopedViewModel() {

    private val dictionaryId = MutableLiveData<Int>()
    /**
     * switchMap drops the previous dictionary's source whenever a new id is set, so only one
     * dictionary is observed at a time.
     */
    private val words: LiveData<List<UserWordListItem>> = Transformations.switchMap(dictionaryId) { dictionaryId ->
        val logMessage = "UserManagerWordsTest, dictionaryId = [$dictionaryId]"
        Timber.i(logMessage)
        Transformations.map(userWordManager.observeWords(dictionaryId), WordItemsMapper.instance)
    }
    val addingState: LiveData<UserWordManagerImpl.State>
        get() = userWordManager.observeState()

    private fun isBusy(): Boolean {
        return addingState.value == UserWordManagerImpl.State.Busy
    }

    fun addWord(word: String, wordId: Int) {
        if (isBusy()) return

        // Silently ignored if setDictionaryId has not been called yet.
        val id = dictionaryId.value ?: return
        userWordManager.updateWord(word, wordId, id)
    }

    fun addAllWords() {
        if (isBusy()) return

        val id = dictionaryId.value ?: return
        userWordManager.loadWords(id)
    }

    fun deleteWord(wordId: Int) {
        if (isBusy()) return
        // Deleting by word id needs no dictionary id, so only the busy check applies.
        userWordManager.deleteWord(wordId)
    }

    fun deleteAllWords() {
        if (isBusy()) return

        val id = dictionaryId.value ?: return
        userWordManager.markWordSeen(id)
    }

    fun getWords() = words

    fun setDictionaryId(dictionaryId: Int) {
        this.dictionaryId.value = dictionaryId
    }
}
