package com.rennevex.parrotone.repository

import com.rennevex.parrotone.api.ErrorKind
import com.google.gson.Gson

/**
 * A Success stays Success only when its transformation gives a non-null value; otherwise it
 * becomes Error.
 */
sealed class Resource<out T> {
    data class Success<T>(val data: T) : Resource<T>()
    data class Loading<T>(val data: T) : Resource<T>()
    data class Error<out T>(
        val exception: Throwable,
        val type: ErrorKind = ErrorKind.Unknown,
        val code: Int = 500
    ) :
        Resource<T>() {
        // The names the screens read the failure and its kind by.
        val error get() = exception
        val throwable get() = exception
        val errorMessage get() = type
        val errorCode get() = type
        val errorInfo get() = type
        companion object {
            private val gson = Gson()
        }
    }

    /**
     * Error and InviteError both come out as plain Error keeping exception and type, but code is
     * not passed, so it resets to 500.
     */
    inline fun <T2> map(transformation: (T) -> T2): Resource<T2> {
        return when (this) {
            is Success -> transformation(data)?.let { Success(it) }
                ?: Error(Throwable("Can't transform success value $data"))
            is Loading -> Loading(transformation(data))
            is Error -> Error(exception, type)
            is InviteError -> Error(exception, type)
        }
    }

    /**
     * Same rules as map, but with a suspending function.
     */
    // As convertAsync; a null result of a Success becomes an Error, a Loading keeps it.
    @Suppress("UNCHECKED_CAST")
    suspend fun <T2> mapSuspend(function: suspend (T) -> T2?): Resource<T2> = convertAsync(function) as Resource<T2>

    suspend inline fun <T2> convertAsync(noinline function: suspend (T) -> T2): Resource<T2> {
        return when (this) {
            is Success -> function(data)?.let { Success(it) }
                ?: Error(Throwable("Can't transform success value $data"))
            is Loading -> Loading(function(data))
            is Error -> Error(exception, type)
            is InviteError -> Error(exception, type)
        }
    }
}
