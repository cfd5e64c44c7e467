/*
 * Bundles cache and refresh flags, plus an optional user id, for one wall request.
 */
package com.rennevex.parrotone.models

data class WallRequestOptions(val checkCacheOnly: Boolean, val forceRefresh: Boolean, val userId: String? = null, val clearCache: Boolean = false)
