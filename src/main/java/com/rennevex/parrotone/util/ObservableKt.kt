package com.rennevex.parrotone.util

/**
 * Maps every item with [mapper] and drops the items for which it returns null.
 */
internal fun <T, R> io.reactivex.Flowable<T>.mapNotNull(mapper: (T) -> R) =
    map { input -> Optional(mapper(input)) }
        .filter { optional -> optional.hasValue }
        .map { optional -> optional.value }
