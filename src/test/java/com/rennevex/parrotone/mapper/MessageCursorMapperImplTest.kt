/*
 * Checks that MessageCursorMapperImpl turns SMS provider rows into message entities, column by
 * column, and that it offers no cursor without the READ_SMS permission. Two hand-built rows cover
 * an inbox message and a sent message that has no address.
 */
package com.rennevex.parrotone.mapper

import android.Manifest
import android.app.Application
import android.database.MatrixCursor
import android.provider.Telephony.Sms
import com.rennevex.parrotone.notifications.PermissionChecker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** SMS provider rows to MessageEntity, as the SMS sync reads them. */
@RunWith(RobolectricTestRunner::class)
class MessageCursorMapperImplTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val mapper = MessageCursorMapperImpl(app, PermissionChecker(app))

    @Test
    fun mapsProviderColumns() {
        // No sub_id column: the SIM is unknown (-1)
        val cursor = MatrixCursor(arrayOf(Sms._ID, Sms.THREAD_ID, Sms.ADDRESS, Sms.BODY, Sms.TYPE, Sms.DATE, Sms.DATE_SENT, Sms.READ, Sms.SEEN))
        // Inbox row, unread but seen, with a sent time earlier than the receipt time.
        cursor.addRow(arrayOf(41L, 7L, "+48600100200", "hi", Sms.MESSAGE_TYPE_INBOX, 2000L, 1500L, 0, 1))
        // Sent row with a null address and read set.
        cursor.addRow(arrayOf(42L, 7L, null, "yo", Sms.MESSAGE_TYPE_SENT, 3000L, 0L, 1, 1))
        // Column positions are looked up once from the cursor's column names and reused for each
        // row.
        val columns = MessageCursorMapper.ColumnIndexes(cursor)

        // The mapper reads the current row, so the cursor must be moved first.
        cursor.moveToFirst()
        val inbox = mapper.map(Pair(cursor, columns))
        assertEquals("sms", inbox.type)
        // id stays 0; the provider's _id lands in contentId.
        assertEquals(0L, inbox.id)
        assertEquals(41L, inbox.contentId)
        assertEquals(7L, inbox.threadId)
        assertEquals("+48600100200", inbox.address)
        assertEquals("hi", inbox.body)
        assertEquals(2000L, inbox.date)
        assertEquals(1500L, inbox.dateSent)
        assertFalse(inbox.isRead)
        assertTrue(inbox.isSeen)
        assertFalse(inbox.isMe)
        assertEquals(-1, inbox.subId)

        cursor.moveToNext()
        val sent = mapper.map(Pair(cursor, columns))
        // A null address maps to "".
        assertEquals("", sent.address)
        assertTrue(sent.isRead)
        assertEquals(Sms.MESSAGE_TYPE_SENT, sent.boxId)
        // The sent box marks the message as the user's own.
        assertTrue(sent.isMe)
    }

    @Test
    fun noCursorWithoutReadSmsPermission() {
        shadowOf(app).denyPermissions(Manifest.permission.READ_SMS)
        // The mapper returns null rather than throwing.
        assertNull(mapper.getMessagesCursor())
    }
}
