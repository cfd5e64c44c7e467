package com.rennevex.parrotone.receivers

import android.content.Context
import android.net.Uri
import com.klinker.android.send_message.MmsReceivedReceiver
import com.rennevex.parrotone.factory.dao.SyncRepository
import com.rennevex.parrotone.notifications.TimeCallback
import javax.inject.Inject
import timber.log.Timber

/**
 * A multimedia message the messaging library downloaded after its WAP push (the library's
 * PushReceiver takes WAP_PUSH_DELIVER, then sends MMS_RECEIVED with the stored message's URI): the
 * message is read into the local database, as far as it keeps that kind, and its thread notified.
 */
class ReceiverTarget : MmsReceivedReceiver() {

    @Inject
    lateinit var smsDispatcher: TimeCallback

    @Inject
    lateinit var conversationSync: SyncRepository

    override fun onMessageReceived(context: Context, messageUri: Uri) {
        // Fields are injected here because this is the only overridden entry, and they are unset
        // before it.
        dagger.android.AndroidInjection.inject(this, context)
        // Null means no message was stored, so no thread is notified.
        conversationSync.loadSmsMessage(messageUri)?.let { smsDispatcher.onTimeChanged(it.threadId) }
    }

    override fun onError(context: Context, error: String) {
        Timber.w(error)
    }
}
