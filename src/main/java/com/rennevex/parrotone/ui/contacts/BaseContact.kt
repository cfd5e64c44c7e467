/*
 * Immutable contact record holding several phone numbers and emails, plus an optional photo.
 */
package com.rennevex.parrotone.ui.contacts

import android.net.Uri

data class BaseContact(
	val id: String,
	val name: String,
	val mobileNumbers: List<String>,
	val emails: List<String>,
	val photoUri: Uri?,
	val lookupKey: String
)
