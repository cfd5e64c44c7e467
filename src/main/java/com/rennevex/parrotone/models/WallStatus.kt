/*
 * Gson reads the JSON key wall_status into this single string field.
 */
package com.rennevex.parrotone.models

import com.google.gson.annotations.SerializedName

data class WallStatus(@SerializedName("wall_status") val wall_status: String)
