package com.rennevex.parrotone.receivers

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.rennevex.parrotone.coroutine.AppDispatchers
import com.rennevex.parrotone.factory.dao.SmsMessageDao
import javax.inject.Inject
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Result of sending one SMS (action parrot.sms.client.SMS_SENT, extra "id" = message id): the
 * message is marked sent, or failed with the result code.
 */
class SmsSentReceiver : BroadcastReceiver() {

    @Inject
    lateinit var messageDao: SmsMessageDao

    override fun onReceive(context: Context, intent: Intent) {
        dagger.android.AndroidInjection.inject(this, context)
        // A missing "id" extra gives 0, which is passed on unchanged.
        val id = intent.getLongExtra("id", 0L)
        // The result code is read before launching, while the broadcast is still being handled.
        val resultCode = resultCode
        GlobalScope.launch(AppDispatchers.io()) {
            // deleteByThreadId marks the message sent (see ContactSync), updateStatus marks it failed
            if (resultCode == Activity.RESULT_OK) messageDao.deleteByThreadId(id) else messageDao.updateStatus(id, resultCode)
        }
    }
}
