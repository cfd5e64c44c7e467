/*
 * Serves hint and search lists of words and phrases from the local database, and records usage
 * counts and links between them. Read methods are suspend functions that query one DAO, wrap the
 * entities in list items and, in the two search methods, put the fresh results ahead of the
 * caller's current list with duplicates removed by itemId. Write methods read the dictionary id on
 * the calling thread, then launch a coroutine in GlobalScope on the IO dispatcher and return at
 * once, so callers cannot wait for the writes to finish. Each link update first calls
 * WordRepository.updateWordList and then inserts a row into the matching link table.
 */
package com.rennevex.parrotone.notifications

import com.rennevex.parrotone.coroutine.AppDispatchers
import com.rennevex.parrotone.database.dao.DictionaryDao
import com.rennevex.parrotone.database.dao.PhraseDao
import com.rennevex.parrotone.database.dao.PhraseToPhraseDao
import com.rennevex.parrotone.database.dao.PhraseToWordDao
import com.rennevex.parrotone.database.dao.WordDao
import com.rennevex.parrotone.database.dao.WordToPhraseDao
import com.rennevex.parrotone.database.dao.WordToWordDao
import com.rennevex.parrotone.items.BlendedPhraseItem
import com.rennevex.parrotone.items.HintListItem
import com.rennevex.parrotone.items.PhraseViewItem
import com.rennevex.parrotone.items.WordListItem
import com.rennevex.parrotone.models.entity.DictionaryEntity
import com.rennevex.parrotone.models.entity.PhraseToPhraseEntity
import com.rennevex.parrotone.models.entity.PhraseToWordEntity
import com.rennevex.parrotone.models.entity.WordEntity
import com.rennevex.parrotone.models.entity.WordToPhraseEntity
import com.rennevex.parrotone.models.entity.WordToWordEntity
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Every DAO is used directly, and WordRepository is the second store that counter and link writes
 * update alongside the tables.
 */
class HintManagerImpl(
    private val phraseDao: PhraseDao,
    private val wordDao: WordDao,
    private val phraseToPhraseDao: PhraseToPhraseDao,
    private val phraseToWordDao: PhraseToWordDao,
    private val wordToPhraseDao: WordToPhraseDao,
    private val wordToWordDao: WordToWordDao,
    private val dictionaryDao: DictionaryDao,
    private val counterManager: WordRepository
) : WordLoader {

    override suspend fun getDictionaries(): List<DictionaryEntity> =
        dictionaryDao.getAll()

    override suspend fun loadWordsHint(
        forWord: String,
        data: List<WordListItem>,
        page: () -> Int?,
        strict: Boolean
    ): List<WordListItem> {
        // When page() gives null the result is empty, so the items already in data are dropped as
        // well.
        val currentPage = page() ?: return emptyList()
        val searchQuery = SearchPatternBuilder.toLikePattern(forWord)

        // The strict branch matches against the normalized word form, the other branch matches
        // against the hint. Either way the page number is passed on as the row limit.
        val words = if (strict) {
            loadWordsForTextExact(searchQuery, currentPage)
        } else {
            loadWordsForText(searchQuery, currentPage)
        }.map { WordListItem((it)) }

        // distinctBy keeps the first item for each itemId, so a freshly loaded word replaces an
        // entry in data with the same id. For example, if id 7 is in both lists, only the new one
        // stays, at the front.
        return (words + data).distinctBy { it.itemId }
    }

    override suspend fun searchWords(
        entry: String,
        items: List<HintListItem>,
        page: () -> Int?
    ): List<HintListItem> {
        // A null page returns an empty list and discards the items passed in.
        val currentPage = page() ?: return emptyList()
        val searchQuery = PhraseFormatter.toPrefixPattern(entry)
        var searchResults = loadPhrasesForText(searchQuery, currentPage)

        // Retry with the normalized phrase key when the raw query finds nothing
        if (searchResults.isEmpty()) {
            val normalizedQuery = PhraseFormatter.toPhraseKey(entry)
            // A blank normalized key stops the search and gives back items unchanged, with no
            // dedup pass.
            if (normalizedQuery.isBlank()) return items
            // The retry uses the same page limit as the first query, only with the normalized key
            // as the prefix.
            searchResults = loadPhrasesForText(PhraseFormatter.toPrefixPattern(normalizedQuery), currentPage)
        }

        // Fresh phrases come first, so on an itemId clash the copy already in items is the one
        // dropped.
        return (searchResults + items).distinctBy { it.itemId }
    }

    /**
     * The DAO takes the id first and the limit second, the reverse of this method's parameters.
     */
    override suspend fun getWordEntities(limit: Int, phraseId: Int): List<WordEntity> =
        wordToWordDao.getRelatedWords(phraseId, limit)

    override suspend fun getWordsPage(
        count: Int,
        page: () -> Int?
    ): List<HintListItem> {
        val currentPage =
            page() ?: return emptyList()

        val newWords = mutableListOf<HintListItem>()
        // Through getWordEntities, currentPage goes in as the limit and count goes in as the id.
        val words = getWordEntities(currentPage, count)

        // Each related word of each loaded word becomes one pair item. Nothing is deduplicated, so
        // a pair reached twice appears twice.
        words.forEach { word: WordEntity ->
            val wordToWord = getWordEntities(currentPage, word.word_id)
            newWords.addAll(wordToWord.map {
                buildWordPairHint(wordFrom = it, wordTo = word)
            })
        }
        return newWords
    }

    suspend fun getWordsToPhrase(
        phraseId: Int,
        limit: Int
    ): List<WordEntity> =
        wordToPhraseDao.getRelatedWords(limit, phraseId)

    override suspend fun getWord(
        limit: Int,
        wordId: Int
    ): WordEntity? = wordDao.getWordById(wordId, limit)


    override suspend fun getHintWords(phraseId: Int, limit: Int): List<WordListItem> {
        // Gives back one WordListItem for each entity returned, in DAO order.
        return getWordsToPhrase(phraseId, limit).map { WordListItem((it)) }
    }

    override suspend fun getFavoriteWords(
        phraseId: Int,
        limit: Int
    ): List<PhraseViewItem> =
        phraseToPhraseDao.findRelatedPhrases(
            limit,
            phraseId
        ).map { PhraseViewItem((it)) }

    override suspend fun getRecentWords(
        phraseId: Int,
        limit: Int
    ): List<PhraseViewItem> =
        phraseToWordDao.findRelatedPhrases(
            limit,
            phraseId
        ).map { PhraseViewItem((it)) }

    override fun setLimit(dictionaryId: () -> Int?, phraseId: Int) {
        // The id is read once before launching, so a later change does not affect this write. A
        // null id skips both writes.
        val currentDictionaryId = dictionaryId()
        if (currentDictionaryId != null) {
            GlobalScope.launch(AppDispatchers.io()) {
                // Both calls run one after the other in the same coroutine, so the counter
                // increment happens only if markPhraseSeen returns normally.
                counterManager.markPhraseSeen(phraseId, currentDictionaryId)
                phraseDao.incrementCounter(phraseId, currentDictionaryId)
            }
        }
    }

    override fun setCounter(dictionaryId: () -> Int?, wordId: Int) {
        val currentDictionaryId = dictionaryId()
        if (currentDictionaryId != null) {
            GlobalScope.launch(AppDispatchers.io()) {
                // Here the table counter is updated before the repository, the reverse of
                // setLimit.
                wordDao.incrementCounter(wordId, currentDictionaryId)
                counterManager.markWordSeen(wordId, currentDictionaryId)
            }
        }
    }

    override fun updateWordToWord(
        wordId: Int,
        phraseId: Int,
        newPhraseId: Int
    ) {
        GlobalScope.launch(AppDispatchers.io()) {
            // The repository update runs first, so the link row is inserted only if updateWordList
            // returns normally.
            counterManager.updateWordList(
                phraseId,
                newPhraseId,
                wordId,
                ConnectionKind.WORD_TO_WORD
            )
            // The constructor gets phraseId, wordId, newPhraseId and then a constant 1.
            wordToWordDao.insert(
                WordToWordEntity(
                    phraseId,
                    wordId,
                    newPhraseId,
                    1
                )
            )
        }
    }

    override fun updateWordToPhrase(
        wordId: Int,
        phraseId: Int,
        newPhraseId: Int
    ) {
        GlobalScope.launch(AppDispatchers.io()) {
            // Same two-step sequence as updateWordToWord, using the word-to-phrase kind and table.
            counterManager.updateWordList(
                phraseId,
                newPhraseId,
                wordId, ConnectionKind.WORD_TO_PHRASE
            )
            wordToPhraseDao.insert(
                WordToPhraseEntity(
                    phraseId,
                    wordId,
                    newPhraseId,
                    1
                )
            )
        }
    }

    override fun updatePhraseToWord(
        wordId: Int,
        phraseId: Int,
        newPhraseId: Int
    ) {
        GlobalScope.launch(AppDispatchers.io()) {
            // Same sequence, using the phrase-to-word kind and table.
            counterManager.updateWordList(
                phraseId,
                newPhraseId,
                wordId, ConnectionKind.PHRASE_TO_WORD
            )
            phraseToWordDao.insert(
                PhraseToWordEntity(
                    phraseId,
                    wordId,
                    newPhraseId,
                    1
                )
            )
        }
    }

    override fun updatePhraseToPhrase(
        wordId: Int,
        phraseId: Int,
        newPhraseId: Int
    ) {
        GlobalScope.launch(AppDispatchers.io()) {
            // Same sequence, using the phrase-to-phrase kind and table.
            counterManager.updateWordList(
                phraseId,
                newPhraseId,
                wordId,
                ConnectionKind.PHRASE_TO_PHRASE
            )
            phraseToPhraseDao.insert(
                PhraseToPhraseEntity(
                    phraseId,
                    wordId,
                    newPhraseId,
                    1
                )
            )
        }
    }

    suspend fun loadPhrasesForText(
        searchText: String,
        limit: Int
    ): List<PhraseViewItem> {
        // searchText reaches the DAO as given, so callers build the prefix pattern themselves.
        return phraseDao.searchPhrases(searchText, limit).map { PhraseViewItem(it) }
    }

    suspend fun loadWordsForText(
        searchText: String,
        limit: Int
    ): List<WordEntity> {
        return wordDao.getWordsByHint(searchText, limit)
    }

    suspend fun loadWordsForTextExact(
        searchText: String,
        limit: Int
    ): List<WordEntity>  {
        // Null rows from the DAO are removed, so the list can be shorter than limit.
        return wordDao.getWordsByNormalized(searchText, limit).filterNotNull()
    }

    private fun buildWordPairHint(
        wordFrom: WordEntity,
        wordTo: WordEntity
    ): BlendedPhraseItem {
        // The text puts wordTo's hint first. For example, wordTo.hint "good" and wordFrom.hint
        // "morning" give "good morning". The counter comes from wordTo only.
        return BlendedPhraseItem(
            WordListItem(wordFrom),
            WordListItem(wordTo),
            wordTo.hint + " " + wordFrom.hint,
            wordTo.counter
        )
    }
}
