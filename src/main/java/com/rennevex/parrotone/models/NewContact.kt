/*
 * Gson maps the new_contact JSON flag to isNewContact, which defaults to false.
 */
package com.rennevex.parrotone.models

import com.google.gson.annotations.SerializedName

data class NewContact(
    @SerializedName("new_contact")
    val isNewContact: Boolean = false
)
