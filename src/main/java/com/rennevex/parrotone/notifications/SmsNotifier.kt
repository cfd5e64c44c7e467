/*
 * Posts or clears the system notification for one SMS thread each time onTimeChanged fires for it.
 * The thread's messages and conversation are loaded from the two DAOs, and a messaging-style
 * notification keyed by the thread id is built from them. A thread with no messages, or whose id
 * equals threadManager.timestamp, has that notification cancelled instead. Tapping the
 * notification opens SmsConversationActivity on top of MainActivity. Each incoming message's
 * avatar is fetched through Glide with a blocking get, so the callback holds its thread until
 * every avatar has loaded.
 */
package com.rennevex.parrotone.notifications

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.telephony.PhoneNumberUtils
import androidx.core.app.NotificationCompat
import androidx.core.app.Person
import androidx.core.app.TaskStackBuilder
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.IconCompat
import com.rennevex.parrotone.GlideHelper
import com.rennevex.parrotone.factory.dao.SmsConversationDao
import com.rennevex.parrotone.factory.dao.SmsMessageDao
import com.rennevex.parrotone.managers.thread.SessionStore
import com.rennevex.parrotone.models.NotificationType
import com.rennevex.parrotone.text.BooleanPreference
import com.rennevex.parrotone.text.SafeCall
import com.rennevex.parrotone.ui.conversation.SmsConversationActivity
import com.rennevex.parrotone.ui.main.MainActivity
import com.rennevex.parrotone.util.dipToPixels
import com.hachi.parrotone.R

class SmsNotifier(
    private val context: Context,
    private val conversationRepo: SmsConversationDao,
    private val messageRepo: SmsMessageDao,
    private val threadManager: SessionStore,
    private val sharedPreferences: SharedPreferences
) : TimeCallback {
    private val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    override fun onTimeChanged(threadId: Long) {
        val messages = messageRepo.findByThreadId(threadId)
        // If the messages exist but the conversation lookup returns null, nothing is posted or
        // cancelled.
        if (messages.isNotEmpty() && threadManager.timestamp != threadId) {
            val convo = conversationRepo.findByThreadId(threadId)
            if (convo != null) {
                // The title is the first recipient's first contact name, then that recipient's
                // address, then "Unknown". It is null when the conversation has no recipients. For
                // example, a recipient with no contacts and address "+15550100" yields that
                // address as the title.
                val title = convo.recipients.firstOrNull()?.let {
                    it.contacts?.firstOrNull()?.contact?.name ?: it.recipient?.address ?: "Unknown"
                }

                // Same fallback order as the title, but using the first phone number of the first
                // contact. It is passed to the activity as ADDRESS.
                val address = convo.recipients.firstOrNull()?.let {
                    it.contacts?.firstOrNull()?.phones?.firstOrNull()?.phone ?: it.recipient?.address ?: "Unknown" }

                val smsIntent = Intent(context, SmsConversationActivity::class.java)
                    .apply {
                        putExtra("CONVERSATION_ID", threadId)
                        putExtra("ADDRESS", address)
                        putExtra("TITLE", title)
                    }

                val pendingIntent = TaskStackBuilder.create(context).run {
                    addNextIntentWithParentStack(Intent(context, MainActivity::class.java))
                    addNextIntent(smsIntent)
                    // Offsetting the request code gives each thread its own PendingIntent, e.g.
                    // thread 42 uses 10042. FLAG_CANCEL_CURRENT drops any earlier one so the new
                    // extras take effect.
                    getPendingIntent(threadId.toInt() + 10000, PendingIntent.FLAG_CANCEL_CURRENT)
                }

                val builder = NotificationCompat.Builder(context, NotificationType.SmsMessage.channelId)
                builder.setCategory(NotificationCompat.CATEGORY_MESSAGE)
                builder.setPriority(NotificationCompat.PRIORITY_MAX)
                builder.setSmallIcon(R.drawable.ic_parrot_logo_notification)
                builder.setColor(ContextCompat.getColor(context, R.color.sms_notification_color))
                // The badge count is every message returned for the thread, not only the unread
                // ones.
                builder.setNumber(messages.size)
                builder.setAutoCancel(true)
                builder.setContentIntent(pendingIntent)

                // White light, 500 ms on and 2000 ms off.
                builder.setLights(Color.WHITE, 500, 2000)
                builder.setVibrate(VIBRATION_PATTERN)

                // With conversation notifications turned off in settings, the notification is
                // still posted but passes null to setSound.
                if (!BooleanPreference.ConversationNotificationEnabled.get(sharedPreferences)) {
                    builder.setSound(null)
                }

                // Messages with isMe set get a Person built with no name or icon.
                val self = Person.Builder().setName("Me").build()

                val messagingStyle = NotificationCompat.MessagingStyle(self)
                for (m in messages) {
                    val personBuilder = Person.Builder()
                    if (!m.isMe) {
                        // PhoneNumberUtils.compare lets the sender match a recipient despite
                        // formatting differences. With no match, the name falls back to the raw
                        // address and addPerson receives a null lookup key.
                        val recipient = convo.recipients.find {
                            PhoneNumberUtils.compare(it.recipient?.address, m.address)
                        }
                        val contact = recipient?.contacts?.firstOrNull()
                        personBuilder.setName(contact?.contact?.name ?: m.address)
                        builder.addPerson(contact?.contact?.lookupKey)
                        // The sender's number, with separators stripped, is the Glide load model.
                        // The bitmap is circle-cropped to a 64 dp square.
                        val avatarTarget = GlideHelper.getRequestManager(context)
                            .asBitmap()
                            .circleCrop()
                            .load(PhoneNumberUtils.stripSeparators(m.address))
                            .submit(dipToPixels(64, context), dipToPixels(64, context))
                        // When SafeCall yields null, setIcon is given null and the Person has no
                        // avatar.
                        val avatar = SafeCall.call(false) { avatarTarget.get() }
                        personBuilder.setIcon(avatar?.let { IconCompat.createWithBitmap(it) })
                    }
                    messagingStyle.addMessage(
                        NotificationCompat.MessagingStyle.Message(
                            m.summary, m.date, personBuilder.build()
                        )
                    )
                }

                // Both branches use the same title; only a thread with several messages adds the
                // plural line, e.g. 3 messages selects the quantity string for 3.
                if (messages.size > 1) {
                    builder.setContentTitle(context.getString(NotificationType.SmsMessage.notificationTitle))
                    builder.setContentText(context.resources.getQuantityString(R.plurals.notification_new_messages, messages.size, messages.size))
                } else {
                    builder.setContentTitle(context.getString(NotificationType.SmsMessage.notificationTitle))
                }
                builder.setStyle(messagingStyle)

                // The same truncated thread id is used by cancel below, so posting again replaces
                // this thread's notification.
                notificationManager.notify(threadId.toInt(), builder.build())

            }
        } else {
            notificationManager.cancel(threadId.toInt())
        }
    }

    companion object {
        /**
         * Alternating off/on durations in ms: wait 0, vibrate 200, wait 0, vibrate 200.
         */
        private val VIBRATION_PATTERN = longArrayOf(0, 200, 0, 200)
    }
}
