/*
 * Resource variant that fails an invite with its throwable, error kind, code and user id.
 */
package com.rennevex.parrotone.repository

import com.rennevex.parrotone.api.ErrorKind

data class InviteError(
    val exception: Throwable,
    val type: ErrorKind,
    val code: Int,
    val userId: String
) : Resource<Nothing>()
