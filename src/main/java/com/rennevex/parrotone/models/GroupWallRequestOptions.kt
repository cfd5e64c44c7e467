/*
 * Carries the cache flags and group ID that control one group wall request.
 */
package com.rennevex.parrotone.models

data class GroupWallRequestOptions(
    val checkCacheOnly: Boolean,
    val forceRefresh: Boolean,
    val groupId: String,
    val clearCache: Boolean
)
