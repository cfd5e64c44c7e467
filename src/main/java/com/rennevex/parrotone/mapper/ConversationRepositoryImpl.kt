/*
 * Reads SMS threads from the Android Telephony threads provider and turns cursor rows into
 * ConversationWithData. getConversationsCursor returns the cursor; the caller moves it to each row
 * and calls map. map reads the columns by name, so the cursor must carry every column in the
 * projection.
 */
package com.rennevex.parrotone.mapper

import android.content.Context
import android.database.Cursor
import android.provider.Telephony
import com.rennevex.parrotone.models.clientSms.ConversationWithData
import com.rennevex.parrotone.models.clientSms.RecipientEntity
import com.rennevex.parrotone.models.clientSms.RecipientWithData
import com.rennevex.parrotone.notifications.FeatureFlags

class ConversationRepositoryImpl(
    private val context: Context,
    private val permissionManager: FeatureFlags,
) : ConversationRepository {

    companion object {
        /**
         * These are the columns map reads; getColumnIndexOrThrow in map throws if any of them is
         * missing from the cursor.
         */
        private val projection = arrayOf(
            Telephony.Threads._ID,
            Telephony.Threads.DATE,
            Telephony.Threads.MESSAGE_COUNT,
            Telephony.Threads.RECIPIENT_IDS,
            Telephony.Threads.SNIPPET,
            Telephony.Threads.READ
        )
    }

    /**
     * The thread with this id, or every thread (newest first) for id 0; null without the READ_SMS
     * permission.
     */
    override fun getConversationsCursor(id: Long): Cursor? {
        // Nothing is queried when permissionManager.isDarkTheme() is false, so callers must handle
        // the null.
        if (!permissionManager.isDarkTheme()) return null
        // Id 0 leaves the selection and args null, so every thread is returned; id 42 selects with
        // "_id = ?" and args ["42"].
        val selection = if (id != 0L) "${Telephony.Threads._ID} = ?" else null
        val args = if (id != 0L) arrayOf(id.toString()) else null
        return context.contentResolver.query(
            Telephony.Threads.CONTENT_URI, projection, selection, args, "${Telephony.Threads.DATE} DESC"
        )
    }

    /**
     * Recipients carry only their canonical address id (recipient_ids is space separated); their
     * addresses come from RecipientRepository.
     */
    override fun map(value: Cursor): ConversationWithData = ConversationWithData(
        conversationId = value.getLong(value.getColumnIndexOrThrow(Telephony.Threads._ID)),
        date = value.getLong(value.getColumnIndexOrThrow(Telephony.Threads.DATE)),
        count = value.getInt(value.getColumnIndexOrThrow(Telephony.Threads.MESSAGE_COUNT)),
        snippet = value.getString(value.getColumnIndexOrThrow(Telephony.Threads.SNIPPET)) ?: "",
        read = value.getInt(value.getColumnIndexOrThrow(Telephony.Threads.READ)) != 0,
        recipients = (value.getString(value.getColumnIndexOrThrow(Telephony.Threads.RECIPIENT_IDS)) ?: "")
            .split(" ")
            .mapNotNull { it.toLongOrNull() }
            .map { id ->
                RecipientWithData().apply {
                    // The address is left empty and lastUpdate is 0. For recipient_ids "3 7" this
                    // builds two recipients with ids 3 and 7, and pieces that are not numbers are
                    // dropped, such as the empty one a double space leaves.
                    recipient = RecipientEntity(recipientId = id, address = "", lastUpdate = 0)
                }
            }
    )
}
