package com.rennevex.parrotone.base

import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import timber.log.Timber
import java.util.concurrent.TimeUnit

/**
 * Simple ViewModel for searching through a list of [Searchable]s.
 */
abstract class SearchViewModel<T : SearchViewModel.Searchable<T>> : ScopedViewModel() {
    /**
     * Held separately so the filter reads the latest query when the delayed search runs, not the
     * one captured when it was scheduled.
     */
    private var query: String? = null
    private var searchableItems: List<T> = emptyList()
    private var searchDisposable: Disposable? = null
    /**
     * Never set in this class, so every non-blank search waits 500 ms before filtering.
     */
    private var skipDebounce = false

    abstract fun onResults(results: List<T>)

    override fun onCleared() {
        cancelSearch()
        super.onCleared()
    }

    /**
     * Returns the current search query or an empty [String] if there is no query
     */
    fun getQuery(): String = query.orEmpty()

    /**
     *  Perform a search with the given [query]
     */
    fun search(query: String?) {
        this.query = query

        // A blank or whitespace-only query skips the delay and reports every item at once.
        if (query == null || query.trim { it <= ' ' }.isEmpty()) {
            onResults(searchableItems)
            return
        }

        // Disposing the previous search means only the last query in a burst of typing reports
        // results.
        cancelSearch()
        searchDisposable = Flowable.just(searchableItems)
                .delay(if (skipDebounce) 0 else 500, TimeUnit.MILLISECONDS)
                .flatMap { Flowable.fromIterable(it) }
                .filter { it.matches(this@SearchViewModel.query) }
                .toList()
                .subscribe { results, error ->
                    error?.let(Timber::e)
                    // On error nothing is reported, so the last results shown stay in place.
                    results?.takeIf { error == null }?.let(::onResults)
                }
    }

    protected fun setSearchableItems(searchableItems: List<T>) {
        // Takes effect only on the next search call; current results are not refreshed.
        this.searchableItems = searchableItems
    }

    private fun cancelSearch() {
        searchDisposable?.takeUnless(Disposable::isDisposed)?.dispose()
    }

    /**
     * [Comparable] that has a [matches] function, used to search through
     */
    interface Searchable<T> : Comparable<T> {
        /**
         * Returns whether the given [query] matches
         */
        fun matches(query: String?): Boolean
    }
}
