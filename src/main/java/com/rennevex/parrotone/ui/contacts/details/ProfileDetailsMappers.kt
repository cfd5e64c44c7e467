/*
 * Extension functions that map profile strings onto the details enums. Each one scans values() for
 * a constant whose value equals the receiver exactly. The comparison is case-sensitive, so
 * "female" gives ProfileGender.Female but "Female" gives ProfileGender.Unknown.
 */
package com.rennevex.parrotone.ui.contacts.details

import com.rennevex.parrotone.models.Images
import com.rennevex.parrotone.ui.contacts.details.ProfileDetails.Companion.buildImageList

/**
 * The profile reply's wire strings as the details enums; a string no constant carries gives the
 * default.
 */
fun String.toEnumAccountTypeOrDefault() = ContactType.values().find { it.value == this } ?: ContactType.Unknown

fun String.toEnumIdentityOrUnknown() = AuthProvider.values().find { it.value == this } ?: AuthProvider.Unknown

/**
 * Falls back to Stranger, unlike the other mappers, which fall back to Unknown.
 */
fun String.toEnumFriendshipOrDefaultForProfile() =
    RelationshipStatus.values().find { it.value == this } ?: RelationshipStatus.Stranger

fun String.toEnumGenderOrDefault() = ProfileGender.values().find { it.value == this } ?: ProfileGender.Unknown

fun toImageItems(images: Images?, isPremium: Boolean) = images.buildImageList(isPremium)

typealias Gender = ProfileGender

typealias FriendshipButtonLevel = ConnectionState
