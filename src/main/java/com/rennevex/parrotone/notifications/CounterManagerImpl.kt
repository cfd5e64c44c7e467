/*
 * Sends word, phrase and connection counter updates to ApiService, logging and swallowing any
 * exception so callers never see a failure, and runs a four-step chain of persistent
 * SharedPreferences flags. Each step first reads its PreferenceKeys flag and returns true if it is
 * already set. Otherwise it asks userDictionarySynchronizeManager a boolean question and stores
 * the flag only when the answer is true. deleteAllWords runs the steps in a fixed order and stops
 * at the first false, so a step runs only after every earlier step has succeeded, in this call or
 * an earlier one.
 */
package com.rennevex.parrotone.notifications

import android.content.SharedPreferences
import com.rennevex.parrotone.api.ApiService
import com.rennevex.parrotone.models.AddWordBody
import com.rennevex.parrotone.models.UpdatePhraseCounterBody
import com.rennevex.parrotone.models.UpdateWordCounterBody
import com.rennevex.parrotone.models.entity.WordEntity
import com.rennevex.parrotone.text.PreferenceKeys
import timber.log.Timber

class CounterManagerImpl(
        private val apiServices: ApiService,
        private val userDictionarySynchronizeManager: BooleanQueryRepository,
        private val sharedPreferences: SharedPreferences
) : WordRepository {

    /**
     * Any exception from dispatch or from await is logged under the increaseConnectedCounter label
     * and dropped, with no retry.
     */
    override suspend fun updateWordList(wordId: Int, dictionaryId: Int, connectedKind: Int, connectionKind: ConnectionKind) {
        try {
            CounterUpdater.dispatch(apiServices, wordId, dictionaryId, connectedKind, connectionKind).await()
        } catch (e: Exception) {
            Timber.e("increaseConnectedCounter error, ${e.message}")
        }
    }

    /**
     * Example: if the words flag is set but isSyncing returns false, the words-counter flag stays
     * unset and the phrase and connection steps are skipped. The next call passes the words step
     * at once and resumes at the words-counter step.
     */
    override suspend fun deleteAllWords() {
        if (!synchronizeWords()) return // if words are not synchronized, don't try others
        if (!synchronizeWordsCounter()) return
        if (!synchronizePhrasesCounter()) return
        // Its result is ignored; a false answer only leaves the connections flag unset, so the
        // next call asks again.
        synchronizeConnections()
    }

    override suspend fun markWordSeen(wordId: Int, dictionaryId: Int) {
        try {
            // The body takes the dictionary id first and the word id second, the reverse of this
            // method's parameter order.
            apiServices.updateWordCounter(UpdateWordCounterBody(dictionaryId, wordId)).await()
        } catch (e: Exception) {
            Timber.e("increaseWordCounter error, ${e.message}")
        }
    }

    override suspend fun insertWord(wordEntity: WordEntity) {
        try {
            // Only dictionary_id, word_id and hint are taken from the entity; its other fields are
            // not sent.
            apiServices.addUserWord(AddWordBody(wordEntity.dictionary_id, wordEntity.word_id, wordEntity.hint)).await()
        } catch (e: Exception) {
            Timber.e("addWord error, ${e.message}")
        }
    }

    override suspend fun markPhraseSeen(phraseId: Int, dictionaryId: Int) {
        try {
            apiServices.updatePhraseCounter(UpdatePhraseCounterBody(dictionaryId, phraseId)).await()
        } catch (e: Exception) {
            Timber.e("increasePhraseCounter error, ${e.message}")
        }
    }

    /**
     * Once stored as true, the flag is never cleared by this class, so later calls skip the
     * repository query entirely.
     */
    private suspend fun synchronizeConnections(): Boolean {
        if (PreferenceKeys.connectionsSynced.get(sharedPreferences)) return true
        val isOnline = userDictionarySynchronizeManager.isOnline()
        if (isOnline) {
            // Because the flag is stored only on true, a false answer is not remembered and is
            // asked again on the next call.
            PreferenceKeys.connectionsSynced.set(sharedPreferences, true)
        }
        return isOnline
    }

    private suspend fun synchronizePhrasesCounter(): Boolean {
        if (PreferenceKeys.phrasesCounterSynced.get(sharedPreferences)) return true
        val hasUnreadMessages = userDictionarySynchronizeManager.hasUnreadMessages()
        if (hasUnreadMessages) {
            PreferenceKeys.phrasesCounterSynced.set(sharedPreferences, true)
        }
        return hasUnreadMessages
    }

    private suspend fun synchronizeWords(): Boolean {
        if (PreferenceKeys.wordsSynced.get(sharedPreferences)) return true
        val isLoggedIn = userDictionarySynchronizeManager.isLoggedIn()
        if (isLoggedIn) {
            PreferenceKeys.wordsSynced.set(sharedPreferences, true)
        }
        return isLoggedIn
    }

    /**
     * A false result here stops deleteAllWords before the phrase and connection steps.
     */
    private suspend fun synchronizeWordsCounter(): Boolean {
        if (PreferenceKeys.wordsCounterSynced.get(sharedPreferences)) return true
        val isSyncing = userDictionarySynchronizeManager.isSyncing()
        if (isSyncing) {
            PreferenceKeys.wordsCounterSynced.set(sharedPreferences, true)
        }
        return isSyncing
    }
}
