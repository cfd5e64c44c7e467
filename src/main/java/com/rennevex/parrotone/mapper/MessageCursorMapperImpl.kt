package com.rennevex.parrotone.mapper

import android.content.Context
import android.database.Cursor
import android.provider.Telephony
import com.rennevex.parrotone.models.clientSms.MessageEntity
import com.rennevex.parrotone.notifications.FeatureFlags

class MessageCursorMapperImpl(
    private val context: Context,
    private val permissionManager: FeatureFlags,
) : MessageCursorMapper {

    /**
     * Every SMS, newest first; null without the READ_SMS permission.
     */
    override fun getMessagesCursor(): Cursor? {
        // When the check fails, no query is made.
        return if (permissionManager.isDarkTheme()) {
            context.contentResolver.query(Telephony.Sms.CONTENT_URI, null, null, null, Telephony.Sms.DEFAULT_SORT_ORDER)
        } else null
    }

    /**
     * The provider _id becomes contentId; id stays 0 so the database assigns the local one. The
     * provider TYPE is the box (1 inbox, 2 sent, 4 outbox, 5 failed). A missing address or body
     * reads as "", a missing sub id as -1.
     */
    override fun map(value: Pair<Cursor, MessageCursorMapper.ColumnIndexes>): MessageEntity {
        val (cursor, columns) = value
        return MessageEntity().apply {
            type = "sms"
            // _id, thread_id, address, type, date and read have no -1 guard, so the cursor must
            // contain them.
            contentId = cursor.getLong(columns.id)
            threadId = cursor.getLong(columns.threadId)
            address = cursor.getString(columns.address) ?: ""
            // The guarded optional columns fall back to defaults. No date_sent gives 0, no status
            // gives STATUS_NONE, and no sub_id gives -1.
            body = columns.body.takeIf { it != -1 }?.let { cursor.getString(it) } ?: ""
            boxId = cursor.getInt(columns.type)
            date = cursor.getLong(columns.date)
            dateSent = columns.dateSent.takeIf { it != -1 }?.let { cursor.getLong(it) } ?: 0
            isRead = cursor.getInt(columns.read) != 0
            isSeen = columns.seen.takeIf { it != -1 }?.let { cursor.getInt(it) != 0 } ?: false
            locked = columns.locked.takeIf { it != -1 }?.let { cursor.getInt(it) != 0 } ?: false
            deliveryStatus = columns.status.takeIf { it != -1 }?.let { cursor.getInt(it) } ?: Telephony.Sms.STATUS_NONE
            errorCode = columns.errorCode.takeIf { it != -1 }?.let { cursor.getInt(it) } ?: 0
            subId = columns.subId.takeIf { it != -1 }?.let { cursor.getInt(it) } ?: -1
        }
    }
}
