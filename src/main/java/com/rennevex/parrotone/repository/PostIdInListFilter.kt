/*
 * Predicate that accepts every post when matchAll is set, otherwise only posts whose id is in ids.
 */
package com.rennevex.parrotone.repository

import com.rennevex.parrotone.models.dto.PostDto

internal class PostIdInListFilter(private val matchAll: Boolean, private val ids: List<PostDto>) : Function1<PostDto, Boolean> {
    override operator fun invoke(it: PostDto) = matchAll || ids.any { p -> p.id == it.id }
}
