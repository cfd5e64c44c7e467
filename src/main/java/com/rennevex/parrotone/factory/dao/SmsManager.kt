/*
 * Implements SmsConversationDao over two stores: the app's Room DAOs and the system Telephony
 * provider. Lookups try the local conversation first. Otherwise loadConversation reads the thread
 * and its recipients from provider cursors through the two repositories, attaches at most one
 * contact per recipient by phone comparison, and stores the result. Deletes and read marks change
 * the local rows and then the provider rows, with each provider call wrapped in SafeCall.call.
 * Unread, archive and unarchive change only the local database.
 */
package com.rennevex.parrotone.factory.dao

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.provider.Telephony
import android.telephony.PhoneNumberUtils
import com.rennevex.parrotone.database.dao.ContactDao
import com.rennevex.parrotone.database.dao.ConversationDao
import com.rennevex.parrotone.database.dao.MessageDao
import com.rennevex.parrotone.mapper.ConversationRepository
import com.rennevex.parrotone.mapper.RecipientRepository
import com.rennevex.parrotone.models.clientSms.ConversationWithData
import com.rennevex.parrotone.models.clientSms.RecipientWithData
import com.rennevex.parrotone.text.SafeCall
import com.rennevex.parrotone.util.mapCursor

/**
 * SMS conversations kept in the local database and in step with the system SMS provider: a thread
 * missing locally is read from the provider and stored; changes go to both, local database first.
 */
class SmsManager(
    private val context: Context,
    private val conversationDao: ConversationDao,
    private val cursorToConversation: ConversationRepository,
    private val cursorToRecipient: RecipientRepository,
    private val contactDao: ContactDao,
    private val messageDao: MessageDao
) : SmsConversationDao {

    // Local thread if stored, otherwise read from the provider and stored
    override fun findById(id: Long): ConversationWithData? =
        findByThreadId(id) ?: loadConversation(id)

    /**
     * Reads only the local database and never falls back to the provider.
     */
    override fun findByThreadId(threadId: Long): ConversationWithData? =
        conversationDao.getConversationWithData(threadId)

    // The provider gives the thread for the address, creating it when there is none yet
    override fun findByAddress(address: String): ConversationWithData? {
        // A locally stored match comes first. If there is none, the provider is asked, and if that
        // yields null the method returns null without any further lookup.
        val threadId = findIdByAddress(address)
            ?: SafeCall.call(true) { Telephony.Threads.getOrCreateThreadId(context, address) }
            ?: return null
        // findById stores the provider thread locally when it is not there yet.
        return findById(threadId)
    }

    /**
     * Removes the local conversation rows first, then the messages, then each provider thread
     * through its own URI.
     */
    override fun delete(vararg threadIds: Long) {
        conversationDao.deleteConversationsByIds(threadIds.toList())
        // MessageDao.deleteByIds matches on the thread id
        messageDao.deleteByIds(threadIds.toList())
        threadIds.forEach { id ->
            val uri = ContentUris.withAppendedId(Telephony.Threads.CONTENT_URI, id)
            SafeCall.call(true) { context.contentResolver.delete(uri, null, null) }
        }
    }

    override fun markRead(vararg threadIds: Long) {
        conversationDao.markConversationsRead(threadIds.toList())
        // Both SEEN and READ are set, so the provider rows stop counting as new as well as unread.
        val values = ContentValues().apply {
            put(Telephony.Sms.SEEN, true)
            put(Telephony.Sms.READ, true)
        }
        threadIds.forEach { id ->
            val uri = ContentUris.withAppendedId(Telephony.MmsSms.CONTENT_CONVERSATIONS_URI, id)
            // The where clause limits the update to messages still unread, so rows already read
            // are left alone.
            SafeCall.call(true) { context.contentResolver.update(uri, values, "${Telephony.Sms.READ} = 0", null) }
        }
    }

    /**
     * Changes only the local read flag; the provider rows are not touched.
     */
    override fun markUnread(vararg threadIds: Long) =
        conversationDao.markConversationsUnread(threadIds.toList())

    override fun archive(vararg threadIds: Long) = setArchived(true, threadIds)

    override fun unarchive(vararg threadIds: Long) = setArchived(false, threadIds)

    // Only single-recipient threads are kept (see SyncRepositoryImpl), so the match is on that one
    override fun findIdByAddress(normalizedAddress: String): Long? =
        conversationDao.getConversationsWithData().find { conversation ->
            conversation.recipients.size == 1 &&
                PhoneNumberUtils.compare(conversation.recipients[0].recipient?.address, normalizedAddress)
        }?.conversationId

    /**
     * Does a read-modify-write for each id. An id with no local row is skipped, and each update
     * runs in its own transaction.
     */
    private fun setArchived(archived: Boolean, threadIds: LongArray) {
        threadIds.forEach { id ->
            conversationDao.getConversationById(id)?.let {
                it.archived = archived
                conversationDao.update(it)
            }
        }
    }

    private fun loadConversation(threadId: Long): ConversationWithData? {
        // Only the first row of the provider cursor is used. A null cursor or an empty result
        // returns null without storing anything.
        val conversation = cursorToConversation.getConversationsCursor(threadId)?.use { cursor ->
            cursor.mapCursor { cursorToConversation.map(it) }.firstOrNull()
        } ?: return null

        // All contacts are loaded once and then reused for every recipient's phone match.
        val contacts = contactDao.getContactsWithData().orEmpty().filterNotNull()
        // A recipient without an id, or one whose provider cursor is null or empty, is dropped
        // from the list.
        val recipients = conversation.recipients.mapNotNull { recipient ->
            val id = recipient.recipient?.recipientId ?: return@mapNotNull null
            cursorToRecipient.getRecipientCursor(id)?.use { cursor ->
                cursor.mapCursor { cursorToRecipient.map(it) }.firstOrNull()
            }
        }.onEach { data ->
            data.contacts = contacts.filter { contact ->
                contact.phones.any { PhoneNumberUtils.compare(data.recipient?.address, it.phone) }
            }.take(1)
        }

        // The conversation's recipients are replaced with the ones re-read from the provider, each
        // keeping only the first contact whose phone matched.
        conversation.recipients = recipients
        // The conversation is stored together with its recipients before it is returned, so the
        // next findByThreadId finds it locally.
        conversationDao.insertConversationWithRecipients(conversation, recipients)
        return conversation
    }
}
