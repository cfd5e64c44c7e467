/*
 * Rebuilds the app's local tables of conversations, messages, recipients and contacts from the
 * Android SMS and contacts providers, and loads single SMS rows by URI into the message table.
 * syncConversations is the main path: it returns early when a sync is running or, unless forced,
 * when the last sync was under three hours ago. Otherwise it keeps the stored archived and blocked
 * flags, wipes the local tables, reloads contacts through loadPhoneContacts and saveContacts, maps
 * the message, recipient and conversation cursors, and writes them in one batch. Two
 * BehaviorSubjects act as busy flags, one for the full sync and one for the contact load, and a
 * call that finds its flag at Syncing returns at once.
 */
package com.rennevex.parrotone.factory.dao

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.ContentUris
import android.content.SharedPreferences
import android.database.Cursor
import android.net.Uri
import android.provider.ContactsContract
import android.provider.Settings
import android.provider.Telephony
import android.telephony.PhoneNumberUtils
import com.rennevex.parrotone.coroutine.AppDispatchers
import com.rennevex.parrotone.database.dao.ContactDao
import com.rennevex.parrotone.database.dao.ConversationDao
import com.rennevex.parrotone.database.dao.MessageDao
import com.rennevex.parrotone.mapper.ConversationRepository
import com.rennevex.parrotone.mapper.MessageCursorMapper
import com.rennevex.parrotone.mapper.RecipientRepository
import com.rennevex.parrotone.models.clientSms.ConversationWithData
import com.rennevex.parrotone.models.clientSms.MessageEntity
import com.rennevex.parrotone.models.clientSms.RecipientWithData
import com.rennevex.parrotone.models.entity.ContactEmailEntity
import com.rennevex.parrotone.models.entity.ContactEntity
import com.rennevex.parrotone.models.entity.ContactPhoneEntity
import com.rennevex.parrotone.text.PreferenceKeys
import com.rennevex.parrotone.text.SafeCall
import com.rennevex.parrotone.ui.contacts.BaseContact
import com.rennevex.parrotone.util.ContactCursorReader
import com.rennevex.parrotone.util.mapCursor
import io.reactivex.subjects.BehaviorSubject
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class SyncRepositoryImpl(
    private val contentResolver: ContentResolver,
    private val conversationRepo: SmsConversationDao,
    private val cursorToConversation: ConversationRepository,
    private val cursorToMessage: MessageCursorMapper,
    private val cursorToRecipient: RecipientRepository,
    private val messageDao: MessageDao,
    private val conversationDao: ConversationDao,
    private val contactsDao: ContactDao,
    private val sharedPreferences: SharedPreferences
) : SyncRepository {

    /**
     * Starts Idle and is set to Syncing only by syncConversations, whose finally block puts it
     * back to Idle on success or exception; subscribers get the current value on subscribe.
     */
    override val progressState: BehaviorSubject<SyncRepository.SyncProgress>
        = BehaviorSubject.createDefault(SyncRepository.SyncProgress.Idle)

    /**
     * Read and written only by loadPhoneContacts, which returns an empty list while this is
     * Syncing.
     */
    override val progressStateForUi: BehaviorSubject<SyncRepository.SyncProgress>
        = BehaviorSubject.createDefault(SyncRepository.SyncProgress.Idle)

    /**
     * Reads every contact row, with no selection and the provider's default order; the result can
     * be null.
     */
    private fun queryContacts(resolver: ContentResolver) = resolver.query(
        ContactsContract.Contacts.CONTENT_URI,
        arrayOf(
            ContactsContract.Contacts._ID,
            ContactsContract.Contacts.HAS_PHONE_NUMBER,
            ContactsContract.Contacts.PHOTO_THUMBNAIL_URI,
            ContactsContract.Contacts.DISPLAY_NAME,
        ),
        null,
        null,
        null
    )

    /**
     * Selects one contact's email rows by CONTACT_ID, passed as a bound argument rather than
     * concatenated into the selection.
     */
    private fun queryEmails(resolver: ContentResolver, contactId: String) = resolver.query(
        ContactsContract.CommonDataKinds.Email.CONTENT_URI,
        arrayOf(ContactsContract.CommonDataKinds.Email.DATA),
        ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?",
        arrayOf(contactId),
        null
    )

    /**
     * Selects one contact's phone rows by CONTACT_ID, reading the normalized number and the lookup
     * key.
     */
    private fun queryPhones(resolver: ContentResolver, contactId: String) = resolver.query(
        ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
        arrayOf(
            ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER,
            ContactsContract.CommonDataKinds.Contactables.LOOKUP_KEY
        ),
        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
        arrayOf(contactId),
        null
    )

    /**
     * Truncates toward zero, e.g. a = 0 and b = 10_799_999 ms (2 h 59 m) gives 2, and b =
     * 10_800_000 gives 3; b earlier than a gives a negative result.
     */
    private fun hoursBetween(a: Long, b: Long): Int = TimeUnit.MILLISECONDS.toHours(b - a).toInt()

    /**
     * Returns null when the URI text has no "sms", its id cannot be parsed, the provider gives no
     * cursor or the row is missing; otherwise it upserts and returns the mapped message.
     */
    override fun loadSmsMessage(uri: Uri): MessageEntity? {
        if (!uri.toString().contains("sms")) {
            return null
        }
        // A null result from the wrapper ends the load with null.
        val id = SafeCall.call(false) { ContentUris.parseId(uri) } ?: return null

        // Looked up before mapping so that a row already stored for this provider id keeps its
        // local id and the upsert replaces it instead of adding a second row.
        val match = messageDao.findByIdAndTag(id, "sms")

        val cursor = contentResolver.query(
            ContentUris.withAppendedId(Telephony.Sms.CONTENT_URI, id),
            null,
            null,
            null,
            null
        )

        if (cursor == null) {
            return null
        }

        // use is inline, so the cursor is closed even on the early return from inside the lambda.
        return cursor.use {
            if (!it.moveToFirst()) {
                return null
            }

            val columns = MessageCursorMapper.ColumnIndexes(it)
            val message = cursorToMessage.map(Pair(it, columns))
            if (match?.id != null) {
                message.id = match.id!!
            }

            conversationRepo.findById(message.threadId)
            messageDao.upsert(message)
            message
        }
    }

    /**
     * With force false, a call within three hours of the last successful sync does nothing.
     */
    override fun syncConversations(force: Boolean) {
        if (progressState.value is SyncRepository.SyncProgress.Syncing) {
            return
        }

        if (!force) {
            val lastSyncTime = PreferenceKeys.lastSyncTime.get(sharedPreferences)
            val today = Calendar.getInstance()
            // E.g. last sync at 10:00 and now 12:30 gives 2, so the call returns; at 13:00 it
            // gives 3 and the sync runs.
            if (hoursBetween(lastSyncTime.toLong(), today.timeInMillis) < 3) {
                return
            }
        }

        progressState.onNext(SyncRepository.SyncProgress.Syncing)
        try {

        // Read before clear() deletes the conversations, because afterwards these rows are the
        // only source of the archived and blocked flags restored below.
        val allArchivedBlockedLatestConversations = conversationDao.getConversationSyncs().orEmpty().filterNotNull()

        // Everything local is deleted before the provider cursors are read. If an exception is
        // thrown after this point, the tables stay empty until a later sync, and progressState is
        // set back to Idle.
        this.clear()
        contactsDao.deleteAllContacts()

        val messagesCursor = cursorToMessage.getMessagesCursor()

        val conversationCursor = cursorToConversation.getConversationsCursor(0)

        val recipientCursor = cursorToRecipient.getAllRecipientsCursor()

        // runBlocking holds this thread until the contacts are written, so the recipient matching
        // below sees them.
        val phoneContacts = loadPhoneContacts()
        // Empty while another contact load runs; saving it would delete that load's rows.
        if (phoneContacts.isNotEmpty()) runBlocking { saveContacts(phoneContacts) }

        var messages = listOf<MessageEntity>()
        var recipients = listOf<RecipientWithData>()
        val conversations = mutableListOf<Pair<ConversationWithData, List<RecipientWithData>>>()

        if (messagesCursor != null) {
            // Messages are mapped with one set of column indexes for the whole cursor, then rows
            // with a blank address are dropped.
            messages = messagesCursor.use {
                    val columns = MessageCursorMapper.ColumnIndexes(it)
                    it.mapCursor { cursor ->
                        cursorToMessage.map(Pair(cursor, columns))
                    }
            }.filter {
                it.address.isNotBlank()
            }
        }

        if (recipientCursor != null) {
            // Each recipient gets at most one contact: the first stored contact that has any phone
            // PhoneNumberUtils.compare treats as equal to the recipient address; the scan is every
            // contact times every phone for each recipient.
            recipients = recipientCursor.use {
                    // Contacts are matched against whatever is in the table now. The table was
                    // emptied above and refilled by the saveContacts call before this point.
                    val contacts = contactsDao.getContactsWithData().orEmpty().filterNotNull()
                    it.mapCursor { cursor ->
                        val recipient = cursorToRecipient.map(cursor)
                        val contact = contacts.find { contact ->
                            val validContact = contact.phones.find { number ->
                                return@find PhoneNumberUtils.compare(
                                    recipient.recipient?.address,
                                    number.phone
                                )
                            }
                            validContact != null
                        }
                        // An unmatched recipient gets an empty list, never null.
                        recipient.contacts = contact?.let {
                            listOf(
                                contact
                            )
                        } ?: listOf()
                        recipient
                    }
            }.filter {
                // Recipients with no recipient data or a blank address are dropped, after contact
                // matching has run for them.
                it.recipient != null && it.recipient!!.address.isNotBlank()
            }
        }

        if (conversationCursor != null) {
            conversationCursor.use {
                it.mapCursor { cursor ->
                    cursorToConversation.map(cursor)
                }
            }.filter {
                // only conversations with a single recipient are handled
                it.recipients.size == 1
            }.forEach { conv ->
                // restore archived/blocked flags from the stored conversation state, if available
                val archivedLatest =
                    allArchivedBlockedLatestConversations.find {
                        // Conversations with no stored row keep the flags the mapper gave them.
                        it.conversationId == conv.conversationId
                    }

                archivedLatest?.let {
                    conv.archived = it.archived
                    conv.blocked = it.blocked
                }

                // first message of the thread supplies the conversation preview
                val latestMessage = messages.filter {
                    // Which message counts as first depends on the order of the messages cursor; a
                    // thread with no message here keeps the mapper's date, snippet and me values.
                    it.threadId == conv.conversationId
                }.firstOrNull()

                latestMessage?.let {
                    conv.date = it.date
                    conv.snippet = it.summary
                    conv.me = it.isMe
                }

                // Keeps the recipient rows whose recipientId equals one in the conversation's own
                // recipients; since only single-recipient conversations reach here, e.g.
                // recipientId 7 matches exactly one row when row 7 survived the address filter.
                val recipientData = recipients.filter { data ->
                    val recp = conv.recipients.find {
                        it.recipient?.recipientId == data.recipient?.recipientId
                    }
                    recp != null
                }

                // A conversation is dropped when its recipient matched no row, or more than one
                // row with the same id.
                if (recipientData.size == 1) {
                    conversations.add(Pair(conv, recipientData))
                }
            }
        }

        // All three lists go to the DAO in one call, including messages and recipients whose
        // conversation was dropped.
        conversationDao.insertConversationsBatch(messages, recipients, conversations)

        val today = Calendar.getInstance()
        // Only reached when nothing above threw, so a failed sync leaves the old time and the next
        // non-forced call tries again.
        PreferenceKeys.lastSyncTime.set(sharedPreferences, today.timeInMillis)

        } finally {
            progressState.onNext(SyncRepository.SyncProgress.Idle)
        }
    }

    /**
     * Removes conversations, messages through both DAOs and recipients; contacts are left alone
     * and syncConversations deletes them separately.
     */
    override fun clear() {
        conversationDao.deleteAllConversations()
        conversationDao.deleteAllMessages()
        messageDao.deleteAll()
        conversationDao.deleteAllRecipients()
    }

    @SuppressLint("HardwareIds")
    override fun loadPhoneContacts(): List<BaseContact> {
        if (progressStateForUi.value is SyncRepository.SyncProgress.Syncing) {
            return emptyList()
        }

        progressStateForUi.onNext(SyncRepository.SyncProgress.Syncing)

        // Appended to each contact id, so a contact id of 42 becomes "42_" followed by this value.
        val androidId = Settings.Secure.getString(
            contentResolver, Settings.Secure.ANDROID_ID
        )

        val phoneContacts = ArrayList<BaseContact>()
        val cursor = queryContacts(contentResolver)

        if (cursor != null && cursor.count > 0) {
            while (cursor.moveToNext()) {
                val emailList = ArrayList<String>()
                val phonesList = ArrayList<String>()

                // Rows without a readable contact id are skipped.
                val contactId = ContactCursorReader.readContactId(cursor) ?: continue
                val name = ContactCursorReader.readDisplayName(cursor)
                val photo = ContactCursorReader.readPhotoUri(cursor)
                // Holds the lookup key of the last phone row read, and stays empty for a contact
                // with no phones.
                var lookupKey = ""

                if (ContactCursorReader.hasPhoneNumber(cursor)) {
                    val phoneCursor = queryPhones(contentResolver, contactId)
                    // The null check sits in the loop condition, so a null cursor just skips the
                    // phones.
                    while (phoneCursor != null && phoneCursor.moveToNext()) {
                        val phone = ContactCursorReader.readPhoneNumber(phoneCursor)
                        if (phone.isNotEmpty()) {
                            phonesList.add(phone.toString())
                        }
                        lookupKey = ContactCursorReader.readLookupKey(phoneCursor)
                    }
                    phoneCursor?.close()
                }

                val emailCursor = queryEmails(contentResolver, contactId)
                while (emailCursor != null && emailCursor.moveToNext()) {
                    val email = ContactCursorReader.readEmail(emailCursor)
                    if (email.isNotEmpty()) {
                        emailList.add(email.toString())
                    }
                }
                emailCursor?.close()

                // Contacts with neither a phone nor an email are not returned or saved.
                if (emailList.isEmpty() && phonesList.isEmpty()) {
                    continue
                }

                phoneContacts.add(
                    BaseContact(
                        "${contactId}_${androidId}",
                        name,
                        phonesList,
                        emailList,
                        photo,
                        lookupKey
                    )
                )
            }
        }

        cursor?.close()

        // Fire-and-forget on the IO dispatcher; when called from syncConversations, the same list
        // is also saved there with runBlocking, so both writes carry identical rows.
        GlobalScope.launch(AppDispatchers.io()) {
            saveContacts(
                phoneContacts
            )
        }

        // Set back to Idle as soon as the list is built, possibly before the background save has
        // finished.
        progressStateForUi.onNext(SyncRepository.SyncProgress.Idle)

        return phoneContacts
    }

    /**
     * Flattens the contacts into contact, email and phone rows; child row ids are the value, an
     * underscore and the contact id, e.g. number 555 on contact "42_x" gives "555_42_x", so a
     * value repeated inside one contact yields equal ids.
     */
    suspend fun saveContacts(phoneContacts: List<BaseContact>) {
        val contacts = mutableListOf<ContactEntity>()
        val emails = mutableListOf<ContactEmailEntity>()
        val phones = mutableListOf<ContactPhoneEntity>()

        phoneContacts.forEach { contact ->
            contacts.add(ContactEntity(contact))
            contact.emails.forEach { address ->
                emails.add(ContactEmailEntity("${address}_${contact.id}", address, contact.id))
            }
            contact.mobileNumbers.forEach { num ->
                phones.add(ContactPhoneEntity("${num}_${contact.id}", num, contact.id))
            }
        }

        // All three lists are handed to the DAO in a single call.
        contactsDao.syncContacts(contacts, emails, phones)
    }
}
