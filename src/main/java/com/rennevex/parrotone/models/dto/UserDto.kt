/*
 * Gson maps the JSON keys name, ownerId and language onto nullable properties that stay null when
 * a key is absent.
 */
package com.rennevex.parrotone.models.dto

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class UserDto {

    @SerializedName("name")
    @Expose
    var name: String? = null

    @SerializedName("ownerId")
    @Expose
    var ownerId: String? = null

    @SerializedName("language")
    @Expose
    var language: String? = null

}
