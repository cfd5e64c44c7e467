/*
 * Predicate that is true when a post has the same id as the given post.
 */
package com.rennevex.parrotone.repository

import com.rennevex.parrotone.models.dto.PostDto

internal class CachedPostIdMatch(private val post: PostDto) : Function1<PostDto, Boolean> {
    override operator fun invoke(cached: PostDto) = cached.id == post.id
}
