package com.rennevex.parrotone.ui.conversation

import android.Manifest
import android.app.Activity
import android.os.Looper
import android.telephony.SmsManager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hachi.parrotone.R
import com.rennevex.parrotone.DeviceSmsProvider
import com.rennevex.parrotone.TestSession
import com.rennevex.parrotone.ViewIds
import java.time.Duration
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTelephony

// Job 19: as the default SMS app, the messages tab lists the device's SMS threads; a thread opens
// with its messages and is marked read, and an empty message isn't sent.
@RunWith(RobolectricTestRunner::class)
class SmsConversationActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var sms: DeviceSmsProvider

    @Before
    fun setUp() {
        TestSession.start()
        sms = DeviceSmsProvider.install()
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(app.packageName)
        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.SEND_SMS, Manifest.permission.READ_CONTACTS)
    }

    private fun settle(what: String, condition: () -> Boolean) =
        TestSession.waitUntil(what) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); condition() }

    private fun RecyclerView.rows(): List<View> = (0 until childCount).map { getChildAt(it) }

    private fun Activity.texts(list: Int, vararg text: Int): List<String> =
        findViewById<RecyclerView>(list).rows().mapNotNull { row -> text.asList().mapNotNull { row.findViewById<TextView>(it) }.firstOrNull()?.text?.toString() }

    /** The thread's messages shown: received ones, then sent ones. */
    private fun SmsConversationActivity.messages() = texts(ViewIds.message_list, ViewIds.incoming_message_tv, ViewIds.J7)

    @Test
    fun theMessagesTabListsTheDeviceThreadsAndOpensOne() {
        sms.addSms("+15550101", "are you coming?", 1_000, box = 1)
        sms.addSms("+15550102", "see you", 2_000, box = 2)
        val threadId = sms.threadOf("+15550101")
        val main = TestSession.signUpByMail()

        TestSession.click(main, R.id.menu_item_messages)
        // The first visit to the messages starts the chat tutorial: it is left at once.
        val tutorial = shadowOf(main).nextStartedActivityForResult
        shadowOf(main).receiveResult(tutorial.intent, Activity.RESULT_CANCELED, null)
        settle("both threads listed") {
            main.texts(R.id.messages_list, ViewIds.messages_snippet).containsAll(listOf("are you coming?", "see you"))
        }
        main.findViewById<RecyclerView>(R.id.messages_list).rows()
            .first { it.findViewById<TextView>(ViewIds.messages_snippet).text.toString() == "are you coming?" }.performClick()
        val thread = TestSession.next(main, SmsConversationActivity::class.java)
        settle("the thread's message") { thread.messages().contains("are you coming?") }
        settle("the thread marked read") { sms.count("SELECT COUNT(*) FROM sms WHERE thread_id = ? AND read = 0", threadId) == 0 }

        // An empty message isn't sent.
        TestSession.click(thread, ViewIds.input_photo)
        assertNull(shadowOf(SmsManager.getDefault()).lastSentMultipartTextMessageParams)
    }
}
