/*
 * Predicate that is true when a post's id equals the given post's id.
 */
package com.rennevex.parrotone.repository

import com.rennevex.parrotone.models.dto.PostDto

internal class PostIdMatchB(private val post: PostDto, flag: Boolean) : Function1<PostDto, Boolean> {
    override operator fun invoke(it: PostDto) = it.id == post.id
}
