package com.rennevex.parrotone.models.clientSms

import android.content.ContentUris
import android.net.Uri
import android.provider.Telephony

/**
 * One SMS or MMS message as kept in the MessageEntity table. id 0 means not stored yet (the insert
 * then lets SQLite pick one); contentId is the row id in the device's SMS/MMS provider, and boxId
 * its message box (inbox 1, sent 2, outbox 4, failed 5, queued 6).
 */
class MessageEntity(var id: Long = 0) {
    var threadId: Long = 0
    var contentId: Long = 0
    var address: String = ""
    var boxId: Int = 0
    var type: String = ""
    var date: Long = 0
    var dateSent: Long = 0
    @get:JvmName("getSeen")
    var isSeen: Boolean = false
    @get:JvmName("getRead")
    var isRead: Boolean = false
    var locked: Boolean = false
    /**
     * -1 when no subscription is known, the same value the cursor mapper uses.
     */
    var subId: Int = -1
    var linkPreview: String? = null
    var link: String? = null
    var linkChecked: Boolean = false
    var body: String = ""
    var errorCode: Int = 0
    var deliveryStatus: Int = Telephony.Sms.STATUS_NONE
    var readReportString: String = ""
    var errorType: Int = 0
    var messageSize: Int = 0
    var messageType: Int = 0
    var subject: String = ""
    var textContentType: String = ""

    /**
     * Only the exact string "sms" counts. Anything else, "" included, takes the MMS branch of the
     * getters below.
     */
    val isSms: Boolean
        get() = type == "sms"

    /**
     * The text shown for the message in previews and notifications.
     */
    val summary: String
        get() = body

    /**
     * The type picks the provider table, so contentId must be a row id from that same table.
     */
    val uri: Uri
        get() = ContentUris.withAppendedId(if (isSms) Telephony.Sms.CONTENT_URI else Telephony.Mms.CONTENT_URI, contentId)

    /**
     * Sent by this device: anything outside the inbox (or the all-messages box).
     */
    val isMe: Boolean
        get() = if (isSms) boxId != Telephony.Sms.MESSAGE_TYPE_INBOX && boxId != Telephony.Sms.MESSAGE_TYPE_ALL
        else boxId != Telephony.Mms.MESSAGE_BOX_INBOX && boxId != Telephony.Mms.MESSAGE_BOX_ALL

    /**
     * MMS failure is judged by errorType, not by box: any type at or above the generic permanent
     * error counts.
     */
    val isFailedMessage: Boolean
        get() = if (isSms) boxId == Telephony.Sms.MESSAGE_TYPE_FAILED
        else errorType >= Telephony.MmsSms.ERR_TYPE_GENERIC_PERMANENT

    /**
     * Still on its way out: in the outbox or queued, and not failed.
     */
    val isSending: Boolean
        get() = !isFailedMessage && if (isSms) boxId == Telephony.Sms.MESSAGE_TYPE_OUTBOX || boxId == Telephony.Sms.MESSAGE_TYPE_QUEUED
        else boxId == Telephony.Mms.MESSAGE_BOX_OUTBOX

    /**
     * Only STATUS_COMPLETE counts. The STATUS_NONE default and pending statuses read as not
     * delivered.
     */
    val isDelivered: Boolean
        get() = deliveryStatus == Telephony.Sms.STATUS_COMPLETE
}
