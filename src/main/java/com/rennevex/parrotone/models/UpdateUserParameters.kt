/*
 * Profile edit input with an account type; both image Uris default to null.
 */
package com.rennevex.parrotone.models

import android.net.Uri

data class UpdateUserParameters(
    val accountType: AccountType,
    val profile: Profile,
    val avatarImage: Uri? = null,
    val profileImage: Uri? = null
)
