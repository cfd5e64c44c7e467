package com.rennevex.parrotone.mapper

import android.database.Cursor
import android.provider.Telephony
import com.rennevex.parrotone.models.clientSms.MessageEntity

/**
 * Maps rows of the system SMS provider to MessageEntity; the column indexes are looked up once per
 * cursor and passed with each row.
 */
interface MessageCursorMapper : Mapper<Pair<Cursor, MessageCursorMapper.ColumnIndexes>, MessageEntity> {

    /**
     * Null when no query is made. A returned cursor is the caller's to close.
     */
    fun getMessagesCursor(): Cursor?

    /**
     * A column the cursor lacks has index -1.
     */
    class ColumnIndexes(cursor: Cursor) {
        // The indexes fit only the cursor they came from. Pass them only with rows of that same
        // cursor.
        val id = cursor.getColumnIndex(Telephony.Sms._ID)
        val threadId = cursor.getColumnIndex(Telephony.Sms.THREAD_ID)
        val address = cursor.getColumnIndex(Telephony.Sms.ADDRESS)
        val body = cursor.getColumnIndex(Telephony.Sms.BODY)
        val type = cursor.getColumnIndex(Telephony.Sms.TYPE)
        val date = cursor.getColumnIndex(Telephony.Sms.DATE)
        val dateSent = cursor.getColumnIndex(Telephony.Sms.DATE_SENT)
        val read = cursor.getColumnIndex(Telephony.Sms.READ)
        val seen = cursor.getColumnIndex(Telephony.Sms.SEEN)
        val locked = cursor.getColumnIndex(Telephony.Sms.LOCKED)
        val status = cursor.getColumnIndex(Telephony.Sms.STATUS)
        val errorCode = cursor.getColumnIndex(Telephony.Sms.ERROR_CODE)
        val subId = cursor.getColumnIndex(Telephony.Sms.SUBSCRIPTION_ID)
    }
}
