/*
 * Deletes this app instance's Firebase Instance ID and with it the FCM tokens tied to it. Callers
 * use Starter.start, and the IntentService then runs onHandleIntent on its worker thread. An
 * IOException is logged and not rethrown.
 */
package com.rennevex.parrotone.fcm

import android.app.IntentService
import android.content.Context
import android.content.Intent
import com.google.firebase.iid.FirebaseInstanceId
import java.io.IOException
import timber.log.Timber

/**
 * An [IntentService] subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
class DeleteFcmTokenService : IntentService("DeleteFcmTokenService") {

    companion object Starter {
        fun start(context: Context) {
            val intent = Intent(context, DeleteFcmTokenService::class.java)
            context.startService(intent)
        }
    }

    /**
     * deleteInstanceId is a blocking network call, so it runs here, off the main thread. The
     * intent is never read, so a null intent is handled the same way.
     */
    override fun onHandleIntent(intent: Intent?) {
        try {
            FirebaseInstanceId.getInstance().deleteInstanceId()
            Timber.d("-=FCM=- onDeleteInstanceId")
        } catch (e: IOException) {
            Timber.d("onHandleIntent: " + e.message)
            e.printStackTrace()
        }

    }
}
