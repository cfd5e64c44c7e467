package com.rennevex.parrotone.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.provider.Telephony
import com.rennevex.parrotone.usecase.SmsHandler
import com.rennevex.parrotone.usecase.TaskRunner
import javax.inject.Inject

/**
 * Receives the SMS delivered to the default SMS app (SMS_DELIVER) and hands its parts to the
 * handler, which stores and notifies.
 */
class SmsReceiver : BroadcastReceiver() {

    @Inject
    lateinit var smsHandler: SmsHandler

    override fun onReceive(context: Context, intent: Intent) {
        dagger.android.AndroidInjection.inject(this, context)
        // The parts of one received message come from its PDUs. A null array ends here with
        // nothing stored.
        val messages = Telephony.Sms.Intents.getMessagesFromIntent(intent) ?: return
        // -1 when the broadcast carries no "subscription" extra.
        val subId = intent.getIntExtra("subscription", -1)
        TaskRunner.execute(smsHandler, SmsHandler.Params(subId, messages))
    }
}
