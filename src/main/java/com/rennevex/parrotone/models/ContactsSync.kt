/*
 * Gson model pairing an optional facebook string with a list of phonebook entries.
 */
package com.rennevex.parrotone.models

import com.google.gson.annotations.SerializedName

data class ContactsSync(
        @SerializedName("facebook") val facebook: String?,
        @SerializedName("phonebook") val phoneBook: List<PhoneBook>
)
