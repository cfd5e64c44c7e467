package com.rennevex.parrotone.models.entity

// Table names of the contact entities, as AppDatabase_Impl creates them.
const val TABLE_CONTACTS = "ContactEntity"
const val TABLE_CONTACT_EMAILS = "ContactEmailEntity"
const val TABLE_CONTACT_PHONES = "ContactPhoneEntity"
const val TABLE_CONTACTS_REGISTERED = "ContactRegisteredEntity"
const val TABLE_CONTACT_USER_AVATAR = "ContactUserAvatarEntity"
