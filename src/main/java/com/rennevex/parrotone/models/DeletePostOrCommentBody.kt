/*
 * Serializes to a JSON object with a single non-null Long id.
 */
package com.rennevex.parrotone.models

import com.google.gson.annotations.SerializedName

data class DeletePostOrCommentBody(@SerializedName("id") val id: Long)
