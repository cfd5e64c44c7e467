/*
 * Wraps a single kind string, read and written under the JSON key kind.
 */
package com.rennevex.parrotone.models

import com.google.gson.annotations.SerializedName

data class ProfileLikersKind(

    @SerializedName("kind")
    val kind: String

)
