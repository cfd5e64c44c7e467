/*
 * Immutable triple of avatar, name and status strings for a user.
 */
package com.rennevex.parrotone.ui.contacts

data class UserData(
	val avatar: String,
	val name: String,
	val status: String
)
