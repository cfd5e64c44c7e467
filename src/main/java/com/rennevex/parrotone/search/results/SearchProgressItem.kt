/*
 * Loading row with view type 2; every default instance shares the same id.
 */
package com.rennevex.parrotone.search.results

data class SearchProgressItem(override val id: Long = Long.MIN_VALUE) : SearchItem(2)
