/*
 * Keeps every SMS in two stores at once, the local messageDao and the system SMS content provider,
 * and updates the local row before the provider row in each status change. Sending runs through
 * insertRecord: insertOutgoingMessage writes the row to both stores, then insert hands the text to
 * SmsManager with sent and delivered PendingIntents that carry the message id. Incoming texts go
 * through createMessage into the provider inbox and the local table. The lazy statusReceivers is
 * the only shared mutable state, and it is created on the first send.
 */
package com.rennevex.parrotone.factory.dao

import android.app.PendingIntent
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.provider.Telephony
import android.telephony.SmsManager
import com.rennevex.parrotone.database.dao.MessageDao
import com.rennevex.parrotone.managers.thread.LongSource
import com.rennevex.parrotone.models.clientSms.MessageEntity
import com.rennevex.parrotone.receivers.SmsDeliveredReceiver
import com.rennevex.parrotone.receivers.SmsSentReceiver
import com.rennevex.parrotone.text.ConversationUtils
import java.util.Date
import timber.log.Timber

class ContactSync(
    private val activeConversationManager: LongSource,
    private val context: Context,
    private val messageDao: MessageDao,
    private val syncRepository: SyncRepository
) : SmsMessageDao {

    // The sent and delivered receivers are registered once, on the first send.
    private val statusReceivers by lazy {
        // The lazy value is just the result of the last registerReceiver call; reading the
        // property is what matters, since it registers both receivers once per instance.
        context.registerReceiver(SmsSentReceiver(), IntentFilter("parrot.sms.client.SMS_SENT"))
        context.registerReceiver(SmsDeliveredReceiver(), IntentFilter("parrot.sms.client.SMS_DELIVERED"))
    }

    /**
     * Does nothing when no local row matches; otherwise sets boxId to 4 and the provider TYPE to
     * outbox.
     */
    override fun deleteById(id: Long) {
        val msg = messageDao.findById(id)
        if (msg != null) {
            msg.boxId = 4
            messageDao.update(msg)
            val values = ContentValues()
            values.put(Telephony.TextBasedSmsColumns.TYPE, Telephony.TextBasedSmsColumns.MESSAGE_TYPE_OUTBOX)
            context.contentResolver.update(msg.uri, values, null, null)
        }
    }

    override fun findByThreadId(threadId: Long) = messageDao.getLatestByConversationId(threadId)

    /**
     * The argument is passed to findById, so it is looked up as a message id; the row gets boxId 2
     * and provider TYPE sent.
     */
    override fun deleteByThreadId(threadId: Long) {
        val msg = messageDao.findById(threadId)
        if (msg != null) {
            msg.boxId = 2
            messageDao.update(msg)
            val values = ContentValues()
            values.put(Telephony.TextBasedSmsColumns.TYPE, Telephony.TextBasedSmsColumns.MESSAGE_TYPE_SENT)
            context.contentResolver.update(msg.uri, values, null, null)
        }
    }

    // Splits the body into parts and sends them with sent and delivery callbacks
    override fun insert(messageEntity: MessageEntity) {
        // A subId of -1 means no subscription, so the default SmsManager is used; any other value,
        // for example 2, gets a manager for that subscription.
        val subscriptionId = messageEntity.subId.takeIf { it != -1 }
        val smsManager: SmsManager = subscriptionId?.let { com.klinker.android.send_message.SmsManagerFactory.createSmsManager(it) } ?: SmsManager.getDefault()
        // A null split becomes an empty part list.
        val parts = smsManager.divideMessage(messageEntity.body) ?: arrayListOf()
        // Touched here so both receivers are registered before any PendingIntent below can fire.
        statusReceivers
        // One intent per part, all with the same action, request code and message id extra;
        // because extras do not count toward PendingIntent equality, three parts of message 42
        // yield three references to one PendingIntent.
        val sPI = parts.map {
            val intent = Intent("parrot.sms.client.SMS_SENT").putExtra("id", messageEntity.id)
            // toInt keeps only the low 32 bits, so ids beyond the Int range wrap.
            PendingIntent.getBroadcast(context, messageEntity.id.toInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT)
        }
        val dPI = parts.map {
            val intent = Intent("parrot.sms.client.SMS_DELIVERED").putExtra("id", messageEntity.id)
            PendingIntent.getBroadcast(context, messageEntity.id.toInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT)
        }
        // A null service-centre address makes SmsManager use the default.
        smsManager.sendMultipartTextMessage(messageEntity.address, null, parts, ArrayList(sPI), ArrayList(dPI))
    }

    /**
     * Reads the clock separately for the local row and the provider row, so their sent times can
     * differ slightly.
     */
    override fun markDelivered(id: Long) {
        val message = messageDao.findById(id)
        if (message != null) {
            message.apply {
                deliveryStatus = Telephony.Sms.STATUS_COMPLETE
                dateSent = System.currentTimeMillis()
                isRead = true
            }
            messageDao.update(message)
            val values = ContentValues()
            values.put(Telephony.TextBasedSmsColumns.STATUS, Telephony.Sms.STATUS_COMPLETE)
            values.put("${Telephony.BaseMmsColumns.DATE_SENT}", System.currentTimeMillis())
            values.put("${Telephony.BaseMmsColumns.READ}", true)
            context.contentResolver.update(message.uri, values, null, null)
        }
    }

    /**
     * The row is stored first so that the entity passed to insert already has the id the sent and
     * delivered intents carry.
     */
    override fun insertRecord(subId: Int, threadId: Long, address: String, body: String) =
        insert(insertOutgoingMessage(subId, threadId, address, body, System.currentTimeMillis()))

    /**
     * Local rows go in one batch call, then each provider conversation with a matching id is
     * marked read and seen, but only while it still has READ = 0.
     */
    override fun deleteByIds(vararg threadIds: Long) {
        messageDao.removeByIds(threadIds.toList())
        val values = ContentValues()
        values.put("${Telephony.BaseMmsColumns.SEEN}", true)
        values.put("${Telephony.BaseMmsColumns.READ}", true)
        for (id in threadIds) {
            // Each id has its own try, so one failed provider update is logged and the loop goes
            // on.
            try {
                val updateUri = ContentUris.withAppendedId(Telephony.MmsSms.CONTENT_CONVERSATIONS_URI, id)
                context.contentResolver.update(updateUri, values, "${Telephony.BaseMmsColumns.READ} = 0", null)
            }catch (e : Exception){
                Timber.w(e)
            }
        }
    }


    /**
     * Marks a send failure: boxId 5 and provider TYPE failed, with the error code stored in both
     * stores.
     */
    override fun updateStatus(id: Long, errorCode: Int) {
        val msg = messageDao.findById(id)
        if (msg != null) {
            msg.apply {
                boxId = 5
                this.errorCode = errorCode
            }
            messageDao.update(msg)
            val values = ContentValues()
            values.put(Telephony.TextBasedSmsColumns.TYPE, Telephony.TextBasedSmsColumns.MESSAGE_TYPE_FAILED)
            values.put(Telephony.TextBasedSmsColumns.ERROR_CODE, errorCode)
            context.contentResolver.update(msg.uri, values, null, null)
        }
    }

    // Stores an incoming message in the SMS inbox and the local database
    override fun createMessage(subId: Int, address: String, message: String, date: Long): MessageEntity {
        val messageEntity = MessageEntity().apply {
            this.address = address
            this.body = message
            // dateSent keeps the date passed in, while date records when this device stored the
            // message.
            dateSent = date
            this.date = System.currentTimeMillis()
            this.subId = subId
            threadId = ConversationUtils.getOrCreateConversationId(context, address)
            boxId = 1
            type = "sms"
            // Counts as read only when the LongSource's current value equals the resolved thread
            // id.
            isRead = activeConversationManager.value == threadId
        }
        val values = ContentValues().apply {
            put(Telephony.TextBasedSmsColumns.ADDRESS, address)
            put(Telephony.TextBasedSmsColumns.BODY, message)
            put(Telephony.TextBasedSmsColumns.DATE_SENT, date)
            put(Telephony.TextBasedSmsColumns.SUBSCRIPTION_ID, subId)
        }
        // contentId comes from the new row's last path segment; it stays 0 if the insert returns
        // null or the URI has no segment.
        context.contentResolver.insert(Telephony.Sms.Inbox.CONTENT_URI, values)
            ?.apply { messageEntity.contentId = lastPathSegment?.toLong() ?: 0 }
        messageDao.upsert(messageEntity)
        return messageEntity
    }

    /**
     * Records a failed delivery report rather than a failed send: STATUS becomes failed, and the
     * row is also marked read.
     */
    override fun updateType(id: Long, errorCode: Int) {
        val msg = messageDao.findById(id)
        if (msg != null) {
            msg.apply {
                deliveryStatus = Telephony.Sms.STATUS_FAILED
                dateSent = System.currentTimeMillis()
                isRead = true
                this.errorCode = errorCode
            }
            messageDao.update(msg)
            val values = ContentValues()
            values.put(Telephony.TextBasedSmsColumns.STATUS, Telephony.Sms.STATUS_FAILED)
            values.put("${Telephony.BaseMmsColumns.DATE_SENT}", System.currentTimeMillis())
            values.put("${Telephony.BaseMmsColumns.READ}", true)
            values.put(Telephony.TextBasedSmsColumns.ERROR_CODE, errorCode)
            context.contentResolver.update(msg.uri, values, null, null)
        }
    }

    // Stores an outgoing message in the SMS outbox; a new thread triggers a sync of the inserted row
    fun insertOutgoingMessage(
        subId: Int,
        threadId: Long,
        address: String,
        body: String,
        date: Long
    ): MessageEntity {
        // The entity's own fields follow; the provider row below is built separately.
        val message = MessageEntity(Date().time).apply {
            this.threadId = threadId
            this.address = address
            this.body = body
            this.date = date
            this.subId = subId
            boxId = 4
            type = "sms"
            isRead = true
            isSeen = true
        }
        val values = ContentValues().apply {
            put(Telephony.TextBasedSmsColumns.ADDRESS, address)
            put(Telephony.TextBasedSmsColumns.BODY, body)
            // The provider DATE is the current time, while the local row uses the date argument.
            put(Telephony.TextBasedSmsColumns.DATE, System.currentTimeMillis())
            put("${Telephony.TextBasedSmsColumns.READ}", true)
            put("${Telephony.TextBasedSmsColumns.SEEN}", true)
            put(Telephony.TextBasedSmsColumns.TYPE, Telephony.TextBasedSmsColumns.MESSAGE_TYPE_OUTBOX)
            put(Telephony.TextBasedSmsColumns.THREAD_ID, threadId)
            // The SUBSCRIPTION_ID column exists only from API 22 on, so older devices store no
            // subscription in the provider.
            if (Build.VERSION.SDK_INT >= 22) {
                put(Telephony.TextBasedSmsColumns.SUBSCRIPTION_ID, subId)
            }
        }
        val uri = context.contentResolver.insert(Telephony.Sms.CONTENT_URI, values)
        message.contentId = uri?.lastPathSegment?.toLong() ?: 0
        messageDao.upsert(message)
        // Runs only when the caller passed thread id 0 and the insert returned a URI; the entity
        // loadSmsMessage returns is not used here.
        if (threadId == 0L) {
            uri?.apply { syncRepository.loadSmsMessage(this) }
        }
        return message
    }

}
