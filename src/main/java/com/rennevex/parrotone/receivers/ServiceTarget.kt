package com.rennevex.parrotone.receivers

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.telephony.TelephonyManager
import com.rennevex.parrotone.usecase.MarkReadTask
import com.rennevex.parrotone.usecase.ThreadArchiveUseCase
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import timber.log.Timber

/**
 * The phone app's "respond via message" to a call (RESPOND_VIA_MESSAGE, data sms:/smsto: number,
 * EXTRA_TEXT body): the text is sent to the caller like one sent from the conversation screen,
 * and the caller's thread is marked read, which clears its notification. A blank text is not sent.
 */
class ServiceTarget : Service() {

    @Inject
    lateinit var notificationHelper: MarkReadTask

    @Inject
    lateinit var messageStore: ThreadArchiveUseCase

    override fun onCreate() {
        // Injected before super.onCreate, so fields are set before any lifecycle code runs.
        dagger.android.AndroidInjection.inject(this)
        super.onCreate()
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val address = intent?.data?.schemeSpecificPart
        val body = intent?.getStringExtra(Intent.EXTRA_TEXT)
        // Any other action, or a missing number or text, sends nothing, yet the service still
        // stops below.
        if (intent?.action == TelephonyManager.ACTION_RESPOND_VIA_MESSAGE && !address.isNullOrBlank() && !body.isNullOrBlank()) {
            // The send emits the thread id, found by address for the new message.
            messageStore.execute(ThreadArchiveUseCase.ThreadArchiveParams(-1, 0L, address, body))
                    .concatMap { notificationHelper.execute(listOf(it as Long)) }
                    .subscribeOn(Schedulers.single())
                    .subscribe({}, Timber::e)
        }
        // stopSelf(startId) stops only if no later start is pending. START_NOT_STICKY means no
        // restart with a null intent after a kill.
        stopSelf(startId)
        return START_NOT_STICKY
    }
}
