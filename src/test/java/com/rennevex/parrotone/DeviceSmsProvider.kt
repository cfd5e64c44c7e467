/*
 * Serves content-resolver calls for the sms and mms-sms authorities from three SQLite tables.
 * Query, update and delete turn the URI into a table name through table and into a WHERE clause
 * through where. Insert ignores the URI's table and always writes an sms row. Every message write
 * ends in refreshThread, which recomputes the summary columns of the affected conversations rows
 * from sms. threadOf creates the canonical address and the conversation the first time an address
 * is seen. Tests call install, add messages with addSms or through the resolver, and check state
 * with count or directly through sql.
 */
package com.rennevex.parrotone

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.pm.ProviderInfo
import android.database.Cursor
import android.database.MatrixCursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import org.robolectric.Robolectric

/**
 * Stand-in for the device's SMS provider (authorities sms and mms-sms), which Robolectric lacks:
 * messages, threads and canonical addresses in an in-memory SQLite database. As on a device, a
 * message stored without a thread gets the thread of its address, and a thread's count, snippet,
 * date and read state follow its messages.
 */
class DeviceSmsProvider : ContentProvider() {
    /**
     * Public so tests can seed rows and read state directly. SQLiteDatabase.create(null) keeps
     * everything in memory, so each provider instance starts with empty tables.
     */
    val sql: SQLiteDatabase = SQLiteDatabase.create(null).apply {
        execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY, thread_id INTEGER, address TEXT, body TEXT, date INTEGER, date_sent INTEGER DEFAULT 0, type INTEGER DEFAULT 1, read INTEGER DEFAULT 0, seen INTEGER DEFAULT 0, locked INTEGER DEFAULT 0, status INTEGER DEFAULT -1, error_code INTEGER DEFAULT 0, sub_id INTEGER DEFAULT -1)")
        execSQL("CREATE TABLE conversations (_id INTEGER PRIMARY KEY, date INTEGER DEFAULT 0, message_count INTEGER DEFAULT 0, recipient_ids TEXT, snippet TEXT DEFAULT '', read INTEGER DEFAULT 1, seen INTEGER DEFAULT 1)")
        execSQL("CREATE TABLE `canonical-addresses` (_id INTEGER PRIMARY KEY, address TEXT)")
    }

    /** Stores a message as the given box (1 inbox, 2 sent) and returns its id. */
    fun addSms(address: String, body: String, date: Long, box: Int, read: Boolean = box != 1): Long =
        ContentUris.parseId(insert(Uri.parse("content://sms"), ContentValues().apply {
            // read defaults to false only for box 1, so inbox messages arrive unread and sent ones
            // read. seen always copies read.
            put("address", address); put("body", body); put("date", date); put("type", box); put("read", read); put("seen", read)
        })!!)

    /**
     * rawQuery binds only strings, so each argument goes through toString first; the first column
     * of the first row is the result.
     */
    fun count(query: String, vararg args: Any): Int =
        sql.rawQuery(query, args.map { it.toString() }.toTypedArray()).use { it.moveToFirst(); it.getInt(0) }

    /**
     * Find-or-create in two steps. The address gets a canonical-addresses id, and the conversation
     * is the one whose recipient_ids text equals that id. For example, a first message from a new
     * number creates address row 1 and then a conversation with recipient_ids "1".
     */
    fun threadOf(address: String): Long {
        val recipient = sql.rawQuery("SELECT _id FROM `canonical-addresses` WHERE address = ?", arrayOf(address)).use {
            if (it.moveToFirst()) it.getLong(0) else null
        } ?: sql.insert("`canonical-addresses`", null, ContentValues().apply { put("address", address) })
        return sql.rawQuery("SELECT _id FROM conversations WHERE recipient_ids = ?", arrayOf(recipient.toString())).use {
            if (it.moveToFirst()) it.getLong(0) else null
        } ?: sql.insert("conversations", null, ContentValues().apply { put("recipient_ids", recipient.toString()) })
    }

    /**
     * Recomputes the thread from its messages. The count, the newest message's body as snippet and
     * the newest date fall back to '' and 0 when the thread has no messages. read becomes 1 only
     * when no message has read = 0.
     */
    private fun refreshThread(threadId: Long) = sql.execSQL(
        "UPDATE conversations SET message_count = (SELECT COUNT(*) FROM sms WHERE thread_id = ?1), " +
            "snippet = COALESCE((SELECT body FROM sms WHERE thread_id = ?1 ORDER BY date DESC LIMIT 1), ''), " +
            "date = COALESCE((SELECT MAX(date) FROM sms WHERE thread_id = ?1), 0), " +
            "read = (SELECT COUNT(*) FROM sms WHERE thread_id = ?1 AND read = 0) = 0 WHERE _id = ?1", arrayOf(threadId))

    /**
     * Any other authority uses its first path segment, quoted in backticks because
     * canonical-addresses contains a hyphen.
     */
    private fun table(uri: Uri) = if (uri.authority == "sms") "sms" else "`${uri.pathSegments[0]}`"

    // content://sms/5 and content://mms-sms/conversations/7 name one row; content://sms/inbox a box
    private fun where(uri: Uri, selection: String?, args: Array<String>?): Pair<String?, Array<String>?> {
        // mms-sms paths start with a table name, so dropping it leaves the same id/box shape as
        // sms paths.
        val segments = if (uri.authority == "sms") uri.pathSegments else uri.pathSegments.drop(1)
        val id = segments.lastOrNull()?.toLongOrNull()
        // A numeric segment is not a BOXES key, so a row URI adds no type condition.
        val box = BOXES[segments.firstOrNull()]
        val own = listOfNotNull(id?.let { "_id = $it" }, box?.let { "type = $it" })
        return Pair((own + listOfNotNull(selection?.let { "($it)" })).joinToString(" AND ").ifEmpty { null }, args)
    }

    override fun onCreate() = true
    override fun getType(uri: Uri): String? = null

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sortOrder: String?): Cursor {
        // The thread-id lookup returns one _id row for the recipient query parameter and creates
        // the address and thread when they are absent.
        if (uri.pathSegments.firstOrNull() == "threadID") {
            return MatrixCursor(arrayOf("_id")).apply { addRow(arrayOf(threadOf(uri.getQueryParameter("recipient")!!))) }
        }
        val (where, whereArgs) = where(uri, selection, args)
        return sql.query(table(uri), projection, where, whereArgs, null, null, sortOrder)
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        // Copied so the caller's ContentValues are left untouched.
        val row = ContentValues(values)
        BOXES[uri.pathSegments.firstOrNull()]?.let { row.put("type", it) }
        // A missing thread_id and a thread_id of 0 both mean the message is filed under its
        // address's thread.
        if (row.getAsLong("thread_id") ?: 0L == 0L) row.put("thread_id", threadOf(row.getAsString("address")))
        if (!row.containsKey("date")) row.put("date", System.currentTimeMillis())
        val id = sql.insert("sms", null, row)
        // Runs after the insert so the new message counts toward the thread's summary.
        refreshThread(row.getAsLong("thread_id"))
        return ContentUris.withAppendedId(Uri.parse("content://sms"), id)
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?): Int {
        val (where, whereArgs) = where(uri, selection, args)
        // A thread's read state is its messages' (the READ = 0 selection is theirs)
        if (table(uri) == "`conversations`") {
            val threadId = uri.lastPathSegment!!.toLong()
            // The values and selection go to the thread's messages, not to the conversation row,
            // so marking a thread read sets read on its sms rows.
            sql.update("sms", values, listOfNotNull("thread_id = $threadId", selection).joinToString(" AND "), args)
            refreshThread(threadId)
            // Reports one row whatever number of messages changed.
            return 1
        }
        val count = sql.update(table(uri), values, where, whereArgs)
        // Any thread could be affected by an sms update, so every thread that still has messages
        // is refreshed.
        sql.rawQuery("SELECT DISTINCT thread_id FROM sms", null).use { while (it.moveToNext()) refreshThread(it.getLong(0)) }
        return count
    }

    override fun delete(uri: Uri, selection: String?, args: Array<String>?): Int {
        val (where, whereArgs) = where(uri, selection, args)
        // Messages go first, then the conversation row. Canonical addresses are kept.
        if (table(uri) == "`conversations`") sql.delete("sms", "thread_id = ${uri.lastPathSegment}", null)
        return sql.delete(table(uri), where, whereArgs)
    }

    companion object {
        /**
         * Path segments that select a box, mapped to sms type values.
         */
        private val BOXES = mapOf("inbox" to 1, "sent" to 2, "outbox" to 4)

        /** Registers a new provider for both authorities. */
        fun install(): DeviceSmsProvider =
            Robolectric.buildContentProvider(DeviceSmsProvider::class.java)
                .create(ProviderInfo().apply { authority = "sms;mms-sms" }).get()
    }
}
