package com.rennevex.parrotone.usecase

import android.telephony.SmsMessage
import com.rennevex.parrotone.factory.dao.SmsConversationDao
import com.rennevex.parrotone.factory.dao.SmsMessageDao
import com.rennevex.parrotone.notifications.TimeCallback
import io.reactivex.Flowable

class SmsHandler(
        private val conversationRepo: SmsConversationDao,
        private val messageRepo: SmsMessageDao,
        private val notificationManager: TimeCallback
) : TaskRunner<SmsHandler.Params>() {

    /**
     * Stores the received message (its parts joined in order) in the inbox, brings its thread into
     * the local database, unread and out of the archive, then refreshes the thread's notification.
     */
    override fun execute(params: Params): Flowable<*> {
        // An empty message array emits nothing: no message is stored and no notification changes.
        return Flowable.just(params)
                .filter { it.messages.isNotEmpty() }
                .map {
                    // The sender address and timestamp come from the first part; later parts only
                    // add text.
                    val first = it.messages[0]
                    // A part with no body adds nothing to the joined text.
                    val body = it.messages.joinToString("") { part -> part.displayMessageBody.orEmpty() }
                    // The thread id of the stored message drives every later step.
                    messageRepo.createMessage(it.subId, first.displayOriginatingAddress, body, first.timestampMillis).threadId
                }
                .doOnNext { conversationRepo.findById(it) }
                .doOnNext { conversationRepo.markUnread(it) }
                .doOnNext { conversationRepo.unarchive(it) }
                .doOnNext { notificationManager.onTimeChanged(it) }
    }

    class Params(val subId: Int, val messages: Array<SmsMessage>)
}
