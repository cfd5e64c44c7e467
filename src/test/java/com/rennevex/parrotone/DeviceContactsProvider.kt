/*
 * Two tables back the provider. contacts holds one row per person; data holds one row per phone
 * number or e-mail address, tagged by kind and tied to its contact by contact_id and lookup. Tests
 * fill it with addContact after install. Queries are routed by path to a table, and data queries
 * are limited to one kind. insert throws, while update and delete change nothing.
 */
package com.rennevex.parrotone

import android.content.ContentProvider
import android.content.ContentValues
import android.content.pm.ProviderInfo
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import org.robolectric.Robolectric

/**
 * Stand-in for the device's contacts provider (authority com.android.contacts), which Robolectric
 * lacks: contacts with their phone numbers and e-mail addresses in an in-memory SQLite database,
 * read through ContactsContract's contacts, data/phones and data/emails URIs.
 */
class DeviceContactsProvider : ContentProvider() {
    /**
     * create(null) opens an in-memory database that lives only as long as this provider, so each
     * install starts empty.
     */
    private val sql: SQLiteDatabase = SQLiteDatabase.create(null).apply {
        execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT, has_phone_number INTEGER, photo_thumb_uri TEXT, lookup TEXT)")
        execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, contact_id INTEGER, kind TEXT, data1 TEXT, data4 TEXT, lookup TEXT)")
    }

    /** Adds a contact with its numbers and addresses; returns its id. */
    fun addContact(name: String, phones: List<String> = emptyList(), emails: List<String> = emptyList()): Long {
        // The key comes from the name alone, so two contacts with the same name share it.
        val lookup = "lookup-$name"
        val id = sql.insert("contacts", null, ContentValues().apply {
            // For example, phones = ["123"] stores 1 and an empty list stores 0.
            put("display_name", name); put("has_phone_number", if (phones.isEmpty()) 0 else 1); put("lookup", lookup)
        })
        phones.forEach { number ->
            sql.insert("data", null, ContentValues().apply {
                // Phone rows hold the same string in data1 and data4.
                put("contact_id", id); put("kind", "phone"); put("data1", number); put("data4", number); put("lookup", lookup)
            })
        }
        emails.forEach { address ->
            sql.insert("data", null, ContentValues().apply {
                // E-mail rows leave data4 null.
                put("contact_id", id); put("kind", "email"); put("data1", address); put("lookup", lookup)
            })
        }
        return id
    }

    override fun onCreate() = true
    override fun getType(uri: Uri): String? = null

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sortOrder: String?): Cursor {
        val kind = when (uri.pathSegments) {
            // Contacts queries pass the caller's selection and arguments through unchanged.
            listOf("contacts") -> return sql.query("contacts", projection, selection, args, null, null, sortOrder)
            listOf("data", "phones") -> "phone"
            listOf("data", "emails") -> "email"
            else -> throw IllegalArgumentException("Unknown URI $uri")
        }
        // The caller's selection is wrapped in parentheses so an OR inside it stays bound to the
        // kind: "a OR b" becomes "kind = 'phone' AND (a OR b)".
        val where = listOfNotNull("kind = '$kind'", selection?.let { "($it)" }).joinToString(" AND ")
        return sql.query("data", projection, where, args, null, null, sortOrder)
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? = throw UnsupportedOperationException()
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0

    companion object {
        /** Registers a new, empty provider. */
        fun install(): DeviceContactsProvider =
            Robolectric.buildContentProvider(DeviceContactsProvider::class.java)
                .create(ProviderInfo().apply { authority = "com.android.contacts" }).get()
    }
}
