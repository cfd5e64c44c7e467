/*
 * Contacts lookup result: app users plus phone numbers that matched no account.
 */
package com.rennevex.parrotone.models.dto

import com.google.gson.annotations.SerializedName

data class ContactsDto(
    @field:SerializedName("app_contacts")
    val appContacts: List<AppContact>?,
    @field:SerializedName("unmatched_phone_contacts")
    val unmatchedPhoneContacts: List<String>?,
)
