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
 * Delivery report of one SMS (action parrot.sms.client.SMS_DELIVERED, extra "id" = message id): the
 * message is marked delivered, or its delivery failed with the result code.
 */
class SmsDeliveredReceiver : BroadcastReceiver() {

    @Inject
    lateinit var messageDao: SmsMessageDao

    override fun onReceive(context: Context, intent: Intent) {
        dagger.android.AndroidInjection.inject(this, context)
        // A missing "id" extra gives 0, which is passed on unchanged.
        val id = intent.getLongExtra("id", 0L)
        // The result code is read before launching, while the broadcast is still being handled.
        val resultCode = resultCode
        GlobalScope.launch(AppDispatchers.io()) {
            // updateType records the failed delivery (see ContactSync)
            if (resultCode == Activity.RESULT_OK) messageDao.markDelivered(id) else messageDao.updateType(id, resultCode)
        }
    }
}
