package com.rennevex.parrotone.util

import android.database.Cursor
import android.net.Uri
import android.provider.ContactsContract

/**
 * Reads the contact columns queried in SyncRepositoryImpl; a missing or null column gives null or
 * an empty string.
 */
object ContactCursorReader {

    /**
     * getColumnIndex gives -1 for a column the query did not select; that reads as null instead of
     * throwing.
     */
    private fun Cursor.string(column: String): String? =
        getColumnIndex(column).takeIf { it >= 0 }?.let { getString(it) }

    fun readContactId(cursor: Cursor): String? = cursor.string(ContactsContract.Contacts._ID)

    fun readDisplayName(cursor: Cursor): String =
        cursor.string(ContactsContract.Contacts.DISPLAY_NAME).orEmpty()

    fun readPhotoUri(cursor: Cursor): Uri? =
        cursor.string(ContactsContract.Contacts.PHOTO_THUMBNAIL_URI)?.let { Uri.parse(it) }

    /**
     * The column holds a count; a missing or non-numeric value counts as no number.
     */
    fun hasPhoneNumber(cursor: Cursor): Boolean =
        (cursor.string(ContactsContract.Contacts.HAS_PHONE_NUMBER)?.toIntOrNull() ?: 0) > 0

    /**
     * NORMALIZED_NUMBER is the E.164 form and is empty when the number could not be normalised.
     */
    fun readPhoneNumber(cursor: Cursor): String =
        cursor.string(ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER).orEmpty()

    fun readLookupKey(cursor: Cursor): String =
        cursor.string(ContactsContract.CommonDataKinds.Contactables.LOOKUP_KEY).orEmpty()

    fun readEmail(cursor: Cursor): String =
        cursor.string(ContactsContract.CommonDataKinds.Email.DATA).orEmpty()
}

/**
 * Maps every row from the cursor's current position on, in order.
 */
fun <T> Cursor.mapCursor(mapper: (Cursor) -> T): List<T> {
    // Rows before the current position are skipped; a cursor already past the last row gives an
    // empty list. The cursor is left open.
    val result = mutableListOf<T>()
    while (moveToNext()) {
        result.add(mapper(this))
    }
    return result
}
