/*
 * A three-state result wrapper. Success holds a non-null value, Loading holds an optional value,
 * and Error holds an exception with an ErrorKind. Error is typed as FirebaseResource<Nothing>, so
 * through the out variance it fits a FirebaseResource of any T.
 */
package com.rennevex.parrotone.repository

import com.rennevex.parrotone.api.ErrorKind

/**
 * Loading may carry stale data, which is null when nothing is cached; Error holds no data.
 */
sealed class FirebaseResource<out T : Any> {
  data class Success<T : Any>(val data: T) : FirebaseResource<T>()
  data class Loading<T : Any>(val data: T?) : FirebaseResource<T>()
  /**
   * The kind defaults to Unknown when it is not classified.
   */
  data class Error(val exception: Exception, val type: ErrorKind = ErrorKind.Unknown) : FirebaseResource<Nothing>()
}
