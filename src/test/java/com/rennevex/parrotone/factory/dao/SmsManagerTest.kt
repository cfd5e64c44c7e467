package com.rennevex.parrotone.factory.dao

import android.Manifest
import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import androidx.room.Room
import com.rennevex.parrotone.database.AppDatabase
import com.rennevex.parrotone.mapper.ConversationRepositoryImpl
import com.rennevex.parrotone.mapper.RecipientDataSource
import com.rennevex.parrotone.notifications.PermissionChecker
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** SMS threads read from the device's provider into the local database, and changes written back. */
@RunWith(RobolectricTestRunner::class)
class SmsManagerTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Resolves to the nested class below, registered only for the mms-sms authority.
     */
    private val provider = Robolectric.buildContentProvider(DeviceSmsProvider::class.java).create("mms-sms").get()
    private val db = Room.inMemoryDatabaseBuilder(app, AppDatabase::class.java).allowMainThreadQueries().build()
    private val permissions = PermissionChecker(app)
    /**
     * Both data sources are given the same PermissionChecker, which sees the READ_SMS grant made
     * in init.
     */
    private val smsManager = SmsManager(
        app, db.getConversationDao(), ConversationRepositoryImpl(app, permissions),
        RecipientDataSource(app, permissions), db.getContactDao(), db.getUserWordDao()
    )

    init {
        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS)
        // Column order: thread 7, date 5000, three messages, recipient_ids '12', snippet, and
        // unread and unseen.
        provider.sql.execSQL("INSERT INTO conversations VALUES (7, 5000, 3, '12', 'see you', 0, 0)")
        // Id 12 is the one the thread's recipient_ids names.
        provider.sql.execSQL("INSERT INTO `canonical-addresses` VALUES (12, '+48600100200')")
    }

    @After
    fun close() = db.close()

    @Test
    fun threadMissingLocallyIsReadFromTheProviderAndStored() {
        // Nothing is stored locally yet.
        assertNull(smsManager.findByThreadId(7))

        // Falls through to the provider and stores the thread, with its recipient resolved through
        // canonical-addresses.
        val conversation = smsManager.findById(7)!!
        assertEquals("see you", conversation.snippet)
        assertEquals(3, conversation.count)
        assertEquals("+48600100200", conversation.recipients.single().recipient?.address)

        assertEquals("see you", smsManager.findByThreadId(7)?.snippet)
        // The number without its country prefix still finds thread 7; a number differing in one
        // digit finds nothing.
        assertEquals(7L, smsManager.findIdByAddress("600100200"))
        assertNull(smsManager.findIdByAddress("600100201"))
    }

    @Test
    fun markReadAndDeleteReachTheProvider() {
        // The thread must be stored locally before it can be marked read or deleted.
        smsManager.findById(7)

        smsManager.markRead(7)
        assertEquals(true, smsManager.findByThreadId(7)?.read)
        // The write reached the provider's conversations row as well as the local copy.
        assertEquals(1, provider.count("SELECT COUNT(*) FROM conversations WHERE _id = 7 AND read = 1"))

        smsManager.delete(7)
        assertNull(smsManager.findByThreadId(7))
        assertEquals(0, provider.count("SELECT COUNT(*) FROM conversations"))
    }

    /** The device's mms-sms provider: each path is a table of an in-memory SQLite database. */
    class DeviceSmsProvider : ContentProvider() {
        /**
         * Only the two tables the mms-sms paths name.
         */
        val sql: SQLiteDatabase = SQLiteDatabase.create(null).apply {
            execSQL("CREATE TABLE conversations (_id INTEGER PRIMARY KEY, date INTEGER, message_count INTEGER, recipient_ids TEXT, snippet TEXT, read INTEGER, seen INTEGER)")
            execSQL("CREATE TABLE `canonical-addresses` (_id INTEGER PRIMARY KEY, address TEXT)")
        }

        fun count(query: String) = sql.rawQuery(query, null).use { it.moveToFirst(); it.getInt(0) }

        private fun table(uri: Uri) = "`${uri.pathSegments[0]}`"

        // content://mms-sms/conversations/7 addresses thread 7
        private fun where(uri: Uri, selection: String?, args: Array<String>?): Pair<String?, Array<String>?> {
            // Without a second path segment, the caller's selection and args pass through
            // unchanged.
            val id = uri.pathSegments.getOrNull(1) ?: return Pair(selection, args)
            // The id is bound first. conversations/7 with "read = 0" gives "_id = ? AND read = 0"
            // with args ["7"].
            return Pair(listOfNotNull("_id = ?", selection).joinToString(" AND "), arrayOf(id) + args.orEmpty())
        }

        override fun onCreate() = true
        override fun getType(uri: Uri): String? = null
        /**
         * Insert is never served here and returns null.
         */
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null

        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sortOrder: String?): Cursor {
            val (where, whereArgs) = where(uri, selection, args)
            return sql.query(table(uri), projection, where, whereArgs, null, null, sortOrder)
        }

        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?): Int {
            val (where, whereArgs) = where(uri, selection, args)
            return sql.update(table(uri), values, where, whereArgs)
        }

        override fun delete(uri: Uri, selection: String?, args: Array<String>?): Int {
            val (where, whereArgs) = where(uri, selection, args)
            return sql.delete(table(uri), where, whereArgs)
        }
    }
}
