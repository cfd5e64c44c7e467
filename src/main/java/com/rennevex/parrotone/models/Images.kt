/*
 * Pairs an optional avatar image with an optional list of profile images.
 */
package com.rennevex.parrotone.models

import com.google.gson.annotations.SerializedName

data class Images(
    @SerializedName("avatar")
    var avatar: Image?,
    @SerializedName("profile")
    var profile: List<Image>?
)
