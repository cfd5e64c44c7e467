/*
 * A nullable value wrapper whose equality and hash depend only on the wrapped value.
 */
package com.rennevex.parrotone.util

/**
 * Holds a value that may be null.
 */
data class Optional<out T>(val value: T?) {

    val hasValue: Boolean
        get() = value != null

    @Suppress("ReturnCount")
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Optional<*>) return false

        if (value != other.value) return false

        return true
    }

    override fun hashCode(): Int {
        // Null hashes to 0, so all empty Optionals are equal and share one hash.
        return value?.hashCode() ?: 0
    }
}
