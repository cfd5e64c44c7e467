/*
 * Gson-mapped contact record holding an id, type and value.
 */
package com.rennevex.parrotone.models

import com.google.gson.annotations.SerializedName

data class PhoneBook(

    @SerializedName("id")
    val id: String,

    @SerializedName("record_type")
    val recordType: String,

    @SerializedName("record_value")
    val recordValue: String
) {
    /**
     * recordType is a plain String and is not tied to this enum.
     */
    enum class Type {
        Email, Phone
    }
}
