/*
 * Copies the user's dictionary data from a paged remote API into local DAOs. Each of the four
 * public overrides passes an ApiService endpoint and a page handler to fetchApiPaginatedData. User
 * words are upserted, word and phrase counters are written onto rows by id and dictionary id, and
 * item connections are sent by type into one of four link tables. The pager runs the request loop
 * and reports true only when it reaches the last page. A failed response or a thrown exception is
 * handed to a logging handler and gives false.
 */
package com.rennevex.parrotone.notifications

import com.rennevex.parrotone.api.ApiService
import com.rennevex.parrotone.database.dao.PhraseDao
import com.rennevex.parrotone.database.dao.PhraseToPhraseDao
import com.rennevex.parrotone.database.dao.PhraseToWordDao
import com.rennevex.parrotone.database.dao.WordDao
import com.rennevex.parrotone.database.dao.WordToPhraseDao
import com.rennevex.parrotone.database.dao.WordToWordDao
import com.rennevex.parrotone.models.UserItemConnection
import com.rennevex.parrotone.models.UserItemConnectionType
import com.rennevex.parrotone.models.UserItemCounter
import com.rennevex.parrotone.models.UserWord
import com.rennevex.parrotone.models.entity.PhraseToPhraseEntity
import com.rennevex.parrotone.models.entity.PhraseToWordEntity
import com.rennevex.parrotone.models.entity.WordToPhraseEntity
import com.rennevex.parrotone.models.entity.WordToWordEntity
import com.rennevex.parrotone.utils.extensions.toEntity
import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.Response
import timber.log.Timber

/**
 * Holds no state of its own beyond the injected service and DAOs, so the four overrides do not
 * share progress or results.
 */
class UserDictionarySynchronizeManagerImpl(
    private val apiServices: ApiService,
    private val wordDao: WordDao,
    private val phraseDao: PhraseDao,
    private val wordToWordDao: WordToWordDao,
    private val wordToPhraseDao: WordToPhraseDao,
    private val phraseToWordDao: PhraseToWordDao,
    private val phraseToPhraseDao: PhraseToPhraseDao
) : BooleanQueryRepository {

    override suspend fun isLoggedIn(): Boolean {
        // The handlers' return values are ignored; a failed page or a caught exception makes this
        // method return false.
        return fetchApiPaginatedData<UserWord>(
        pageFetcher = ApiService::getUserWords,
        pageHandler = {
            Timber.i("SynchronizeUserWords page success, adding words")
            wordDao.upsert(it.toEntity())
        },
        errorHandler = {
            Timber.i("SynchronizeUserWords is not successful = $it")
            false
        },
        exceptionHandler = {
            Timber.i("SynchronizeUserWords failed with exception = ${it.message}")
            false
        })
    }

    /**
     * Pulls paged word counters and writes each counter with updateCounters, keyed by the item id
     * together with its dictionary id.
     */
    override suspend fun isSyncing(): Boolean {
        return fetchApiPaginatedData<UserItemCounter>(
        pageFetcher = ApiService::getUserWordCounters,
        pageHandler = {
            Timber.i("SynchronizeUserWordsCounter page success, increasing words counter")
            for (itemCounter in it) {
                wordDao.updateCounters(
                    itemCounter.id,
                    itemCounter.dictionaryId,
                    itemCounter.counter
                )
            }
        },
        errorHandler = {
            Timber.i("SynchronizeUserWordsCounter is not successful = $it")
            false
        },
        exceptionHandler = {
            Timber.i("SynchronizeUserWordsCounter failed with exception = ${it.message}")
            false
        })
    }

    /**
     * Same paging as the word counters, but it reads the phrase-counter endpoint and writes
     * through phraseDao.setCounter.
     */
    override suspend fun hasUnreadMessages(): Boolean {
        return fetchApiPaginatedData<UserItemCounter>(
            pageFetcher = ApiService::getUserPhraseCounters,
            pageHandler = { results ->
                for (itemCounter in results) {
                    phraseDao.setCounter(
                        itemCounter.id,
                        itemCounter.dictionaryId,
                        itemCounter.counter
                    )
                }
            },
            errorHandler = {
                Timber.i("SynchronizeUserPhrasesCounter is not successful = $it")
                false
            },
            exceptionHandler = {
                Timber.i("SynchronizeUserPhrasesCounter failed with exception = ${it.message}")
                false
            }
        )
    }

    /**
     * Reads paged connections and sends each one, by its type, to the matching add method; a
     * connection whose needed ids are null is skipped there.
     */
    override suspend fun isOnline():
            Boolean {
        return fetchApiPaginatedData<UserItemConnection>(
            pageFetcher = ApiService::getUserWordPhraseCounters,
            pageHandler = { results ->
                for (connection in results) {
                    when (connection.type) {
                        UserItemConnectionType.WordToWord ->
                            addWordToWordConnection(connection = connection)

                        UserItemConnectionType.WordToPhrase ->
                            addWordToPhraseConnection(connection = connection)

                        UserItemConnectionType.PhraseToWord ->
                            addPhraseToWordConnection(connection = connection)

                        UserItemConnectionType.PhraseToPhrase ->
                            addPhraseToPhraseConnection(connection = connection)
                    }
                }
            },
            errorHandler = {
                Timber.i("SynchronizeUserItemConnections is not successful = $it")
                false
            },
            exceptionHandler = {
                Timber.i("SynchronizeUserItemConnections failed with exception = ${it.message}")
                false
            }
        )
    }

    /**
     * Returns true only after a short page ends the loop. Earlier pages stay written even if a
     * later page fails, because nothing is rolled back.
     */
    private suspend fun <PageItem> fetchApiPaginatedData(
        pageSize: Int = 50,
        pageFetcher: (ApiService, PageRange) -> Deferred<Response<List<PageItem>>>,
        pageHandler: (pageResults: List<PageItem>) -> Any,
        errorHandler: (body: ResponseBody?) -> Any,
        exceptionHandler: (exception: Exception) -> Any
    ): Boolean {
        // The range starts at the first page of pageSize items; step() moves it to the next
        // page, so it must run once per fetched page before any further request.
        val pageRange = PageRange(pageSize)
        try {
            // Keep fetching pages until one comes back shorter than the page size
            while (true) {
                // The fetcher gets the shared service and the current range; await suspends until
                // the deferred call completes or throws.
                val response = pageFetcher(apiServices, pageRange).await()

                // The first unsuccessful response stops paging at once, and later pages are not
                // requested.
                if (!response.isSuccessful) {
                    errorHandler(response.errorBody())
                    return false
                }

                // A successful response with a null body counts as an empty page, which also ends
                // paging.
                val results = response.body() ?: emptyList()
                pageHandler(results)

                // With pageSize 50 and page sizes 50, 50, 12, the handler runs three times and the
                // method returns true. If the final page holds exactly 50 items, one more request
                // returns an empty page first.
                val isLastPage = results.size < pageSize
                // Stepping before the last-page return keeps the range in step with the number of
                // pages handled, whichever branch follows.
                pageRange.step()
                if (isLastPage) {
                    return true
                }
            }
        } catch (exception: Exception) {
            // Catches exceptions from the fetcher, from await, and from the page handler,
            // including DAO writes, and turns them all into a false result.
            exceptionHandler(exception)
            return false
        }
    }

    /**
     * A connection is stored only when both phrase ids are present; the dictionary id and the
     * counter are copied as they are.
     */
    private fun addPhraseToPhraseConnection(connection: UserItemConnection) {
        Timber.d("AddPhraseToPhraseConnection connection = $connection")

        // The early return skips this connection only; the caller's loop goes on with the rest of
        // the page.
        val fromPhraseId = connection.phraseFromId ?: return
        val toPhraseId = connection.phraseToId ?: return

        // Arguments follow the entity's order: source id, dictionary id, target id, counter.
        phraseToPhraseDao.insert(
            PhraseToPhraseEntity(
                fromPhraseId,
                connection.dictionaryId,
                toPhraseId,
                connection.counter
            )
        )
    }

    /**
     * Needs a source phrase id and a target word id. If either is null, nothing is inserted.
     */
    private fun addPhraseToWordConnection(connection: UserItemConnection) {
        Timber.d("AddPhraseToWordConnection connection = $connection")

        val fromPhraseId = connection.phraseFromId ?: return
        val toWordId = connection.wordToId ?: return

        phraseToWordDao.insert(
            PhraseToWordEntity(
                fromPhraseId,
                connection.dictionaryId,
                toWordId,
                connection.counter
            )
        )
    }

    /**
     * Needs a source word id and a target phrase id. If either is null, nothing is inserted.
     */
    private fun addWordToPhraseConnection(connection: UserItemConnection) {
        Timber.d("AddWordToPhraseConnection connection = $connection")

        val fromWordId = connection.wordFromId ?: return
        val toPhraseId = connection.phraseToId ?: return

        wordToPhraseDao.insert(
            WordToPhraseEntity(
                fromWordId,
                connection.dictionaryId,
                toPhraseId,
                connection.counter
            )
        )
    }

    /**
     * Needs both word ids, and the row is built in the same argument order as the other three link
     * inserts.
     */
    private fun addWordToWordConnection(connection: UserItemConnection) {
        Timber.d("AddWordToWordConnection connection = $connection")

        val fromWordId = connection.wordFromId ?: return
        val toWordId = connection.wordToId ?: return

        wordToWordDao.insert(
            WordToWordEntity(
                fromWordId,
                connection.dictionaryId,
                toWordId,
                connection.counter
            )
        )

    }
}
