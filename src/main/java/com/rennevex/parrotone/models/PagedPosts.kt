/*
 * Bundles the full post list, the new posts and a last-page flag.
 */
package com.rennevex.parrotone.models

import com.rennevex.parrotone.models.dto.PostDto

data class PagedPosts(
    val allPosts: List<PostDto>,
    val newPosts: List<PostDto>,
    val isLastPage: Boolean
) {
    /**
     * Prints only post ids rather than whole PostDto objects.
     */
    override fun toString(): String {
        return "PagedPosts(allPosts=\$${allPosts.map { it.id }}, " +
                "newPosts=${newPosts.map { it.id }}, isLastPage=$isLastPage)"
    }
}
