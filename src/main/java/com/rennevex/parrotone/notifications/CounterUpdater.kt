/*
 * Sends a counter update for one of four kinds of link between words and phrases. dispatch picks
 * the singleton that matches the ConnectionKind. That singleton wraps counter, from and to in the
 * matching request model and calls the matching ApiService method. Nothing is awaited here: each
 * call returns the Deferred from ApiService, and the caller decides when to await it and how to
 * read the Response.
 */
package com.rennevex.parrotone.notifications

import com.rennevex.parrotone.api.ApiService
import com.rennevex.parrotone.models.UpdatePhraseToPhraseCounter
import com.rennevex.parrotone.models.UpdatePhraseToWordCounter
import com.rennevex.parrotone.models.UpdateWordToPhraseCounter
import com.rennevex.parrotone.models.UpdateWordToWordCounter
import kotlinx.coroutines.Deferred
import retrofit2.Response

sealed class CounterUpdater<T> {
  /**
   * Parameters arrive as (from, to, counter), but every request model here is built as (counter,
   * from, to); keep that order when adding a subclass.
   */
  abstract fun update(apiServices: ApiService, from: Int, to: Int, counter: Int): Deferred<Response<Void>>

  object WordToWordUpdate : CounterUpdater<UpdateWordToWordCounter>() {
    override fun update(apiServices: ApiService, from: Int, to: Int, counter: Int): Deferred<Response<Void>> {
      return apiServices.updateWordToWordCounter(UpdateWordToWordCounter(counter, from, to))
    }
  }

  object WordToPhraseUpdate : CounterUpdater<UpdateWordToWordCounter>() {
    override fun update(apiServices: ApiService, from: Int, to: Int, counter: Int): Deferred<Response<Void>> {
      return apiServices.updateWordToPhraseCounter(
          UpdateWordToPhraseCounter(
              counter,
              from,
              to
          )
      )
    }
  }

  object PhraseToWordUpdate : CounterUpdater<UpdateWordToWordCounter>() {
    override fun update(apiServices: ApiService, from: Int, to: Int, counter: Int): Deferred<Response<Void>> {
      return apiServices.updatePhraseToWordCounter(
          UpdatePhraseToWordCounter(
              counter,
              from,
              to
          )
      )
    }
  }

  object PhraseToPhraseUpdate : CounterUpdater<UpdateWordToWordCounter>() {
    override fun update(apiServices: ApiService, from: Int, to: Int, counter: Int): Deferred<Response<Void>> {
      return apiServices.updatePhraseToPhraseCounter(
          UpdatePhraseToPhraseCounter(
              counter,
              from,
              to
          )
      )
    }
  }

  companion object Dispatcher {
    fun dispatch(
      apiServices: ApiService,
      from: Int,
      to: Int,
      counter: Int,
      type: ConnectionKind
    ): Deferred<Response<Void>> {
      // The when has no else branch, so adding a ConnectionKind value stops compilation until a
      // branch is added; e.g. WORD_TO_PHRASE with from 3, to 9, counter 2 sends
      // UpdateWordToPhraseCounter(2, 3, 9).
      return when (type) {
        ConnectionKind.WORD_TO_WORD -> {
          WordToWordUpdate.update(apiServices, from, to, counter)
        }
        ConnectionKind.WORD_TO_PHRASE -> {
          WordToPhraseUpdate.update(apiServices, from, to, counter)
        }
        ConnectionKind.PHRASE_TO_WORD -> {
          PhraseToWordUpdate.update(apiServices, from, to, counter)
        }
        ConnectionKind.PHRASE_TO_PHRASE -> {
          PhraseToPhraseUpdate.update(apiServices, from, to, counter)
        }
      }
    }
  }
}
