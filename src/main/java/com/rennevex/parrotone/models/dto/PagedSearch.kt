/*
 * One page of search grid results, with a last-page flag and a search-change flag.
 */
package com.rennevex.parrotone.models.dto

import com.rennevex.parrotone.items.SearchGridItem

data class PagedSearch(
    val allSearch: List<SearchGridItem>,
    val isLastPage: Boolean,
    val isSearchChange: Boolean
) {
    /**
     * Prints only each item's id, not the full items.
     */
    override fun toString(): String {
        return "PagedSearch(allSearch=\$${allSearch.map { it.itemId }}, isLastPage=$isLastPage, isSearchChange=$isSearchChange)"
    }
}
