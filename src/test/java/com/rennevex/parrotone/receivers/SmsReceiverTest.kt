/*
 * Builds a raw GSM SMS-DELIVER PDU by hand, broadcasts it straight to SmsReceiver in the shape the
 * platform uses for a delivered SMS, and waits for a notification on the SMS channel. It then
 * pulls the intent out of that notification's content PendingIntent and launches the conversation
 * screen with it. The test passes once the received text shows in the thread's list. The SMS
 * provider, default-package flag and permissions are all set up before sign-up.
 */
package com.rennevex.parrotone.receivers

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.provider.Telephony
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.internal.telephony.GsmAlphabet
import com.rennevex.parrotone.DeviceSmsProvider
import com.rennevex.parrotone.TestSession
import com.rennevex.parrotone.TestSession.waitUntil
import com.rennevex.parrotone.ViewIds
import com.rennevex.parrotone.models.NotificationType
import com.rennevex.parrotone.ui.conversation.SmsConversationActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTelephony

/** An SMS delivered to the default SMS app shows its thread's notification, which opens the thread. */
@RunWith(RobolectricTestRunner::class)
class SmsReceiverTest {

    private val app = RuntimeEnvironment.getApplication()

    /** A GSM SMS-DELIVER PDU from [from] (no service centre, international number, 7-bit text). */
    private fun pdu(from: String, text: String): ByteArray {
        // The address field carries digits only, so the leading plus is dropped.
        val digits = from.removePrefix("+")
        // Packs the digits into swapped semi-octets, padding an odd count with F first. For
        // example, "15550103" has 8 digits, so it gets no pad, and its pairs "15","55","01","03"
        // become "51551030".
        val address = digits.padEnd(digits.length + digits.length % 2, 'F').chunked(2).joinToString("") { it.reversed() }
        // The length byte counts digits, not octets: 8 digits give "08", followed by the 91
        // address type.
        val head = "0004" + "%02X91".format(digits.length) + address + "0000" + "62211311000000"
        // Turns each hex pair into a byte and appends the text. GsmAlphabet's packer puts its own
        // septet count in front of the packed text, so head carries no user-data length.
        return head.chunked(2).map { it.toInt(16).toByte() }.toByteArray() + GsmAlphabet.stringToGsm7BitPacked(text)
    }

    @Test
    fun anIncomingSmsShowsANotificationThatOpensItsThread() {
        TestSession.start()
        DeviceSmsProvider.install()
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(app.packageName)
        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS, Manifest.permission.BROADCAST_SMS)
        TestSession.signUpByMail()

        // The intent is explicit to SmsReceiver, and carries the "pdus" array and the "3gpp"
        // format extras that the receiver parses.
        app.sendBroadcast(Intent(Telephony.Sms.Intents.SMS_DELIVER_ACTION).setClass(app, SmsReceiver::class.java)
            .putExtra("pdus", arrayOf(pdu("+15550103", "Hello from Bob"))).putExtra("format", "3gpp"))
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // Other notifications may be posted as well, so the SMS one is picked by its channel.
        val ofSms = { n: Notification -> n.channelId == NotificationType.SmsMessage.channelId }
        waitUntil("the SMS notification") { notifications.allNotifications.any(ofSms) }

        // The shadow records the intents the PendingIntent wraps, and the last one is what a tap
        // on the notification would start.
        val opens = shadowOf(notifications.allNotifications.first(ofSms).contentIntent).savedIntents.last()
        val thread = TestSession.launch(SmsConversationActivity::class.java, opens)
        waitUntil("the message in its thread") {
            // Only rows already laid out are searched. The safe call skips rows without an
            // incoming text view.
            val list = thread.findViewById<RecyclerView>(ViewIds.message_list)
            (0 until list.childCount).any { list.getChildAt(it).findViewById<TextView>(ViewIds.incoming_message_tv)?.text?.toString() == "Hello from Bob" }
        }
    }
}
