/*
 * Runs the app as the default SMS app over a fake SMS provider and a registered stub SMS service.
 * The test steps through one thread. Sends go to Robolectric's SmsManager shadow, and the test
 * plays the radio by firing each part's sent PendingIntent with a result code. The resulting
 * message type is checked in the provider and in the thread's rows. Reads of the app's Room
 * database run on a worker thread, and answer() waits until the app has finished writing the
 * outgoing message, so the radio's answer is not overwritten. threadId must be set before answer()
 * or the archive check runs.
 */
package com.rennevex.parrotone.ui.conversation

import android.Manifest
import android.app.Activity
import android.os.Looper
import android.telephony.SmsManager
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hachi.parrotone.R
import com.rennevex.parrotone.DeviceSmsProvider
import com.rennevex.parrotone.TestSession
import com.rennevex.parrotone.ViewIds
import com.android.internal.telephony.ISms
import com.rennevex.parrotone.database.AppDatabase
import com.rennevex.parrotone.views.ParrotEditText
import java.time.Duration
import kotlin.concurrent.thread
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowServiceManager
import org.robolectric.shadows.ShadowSmsManager.TextMultipartParams
import org.robolectric.shadows.ShadowTelephony
import org.robolectric.util.ReflectionHelpers

// As the default SMS app, the messages tab lists the device's SMS threads; a thread opens
// with its messages and is marked read; a message is sent and recorded as sent, a failed one is
// resent, an empty one isn't sent; the thread is archived.
@RunWith(RobolectricTestRunner::class)
class SmsConversationActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Installed anew in setUp for every test.
     */
    private lateinit var sms: DeviceSmsProvider

    @Before
    fun setUp() {
        TestSession.start()
        sms = DeviceSmsProvider.install()
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(app.packageName)
        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.SEND_SMS, Manifest.permission.READ_CONTACTS)
        // The phone's SMS service, which Robolectric doesn't register: its defaults (no IMS, GSM
        // format) let a message be split into parts.
        ShadowServiceManager.addBinderService("isms", ISms::class.java, object : ISms.Default() { override fun asBinder() = android.os.Binder() })
    }

    /**
     * Only laid-out children are returned.
     */
    private fun RecyclerView.rows(): List<View> = (0 until childCount).map { getChildAt(it) }

    /**
     * For each row, takes the first of the given text views that the row has, so the order of ids
     * matters. Rows with none of them are dropped.
     */
    private fun Activity.texts(list: Int, vararg text: Int): List<String> =
        findViewById<RecyclerView>(list).rows().mapNotNull { row -> text.asList().mapNotNull { row.findViewById<TextView>(it) }.firstOrNull()?.text?.toString() }

    /** The thread's messages shown: received ones, then sent ones. */
    private fun SmsConversationActivity.messages() = texts(ViewIds.message_list, ViewIds.incoming_message_tv, ViewIds.J7)

    /** The retry text of the sent message [body], when it is shown. */
    private fun SmsConversationActivity.retryOf(body: String): View? = findViewById<RecyclerView>(ViewIds.message_list).rows()
        .firstOrNull { it.findViewById<TextView>(ViewIds.J7)?.text?.toString() == body }
        ?.findViewById<View>(ViewIds.H4)?.takeIf { it.visibility == View.VISIBLE }

    /**
     * A click on input_photo is what sends the typed text on this screen, as the empty-message
     * check in the test shows.
     */
    private fun SmsConversationActivity.send(body: String) {
        findViewById<ParrotEditText>(ViewIds.input_tv).setText(body)
        TestSession.click(this, ViewIds.input_photo)
    }

    /**
     * Read again on every use, so it always follows the current default SmsManager.
     */
    private val radio get() = shadowOf(SmsManager.getDefault())

    /** Waits for the radio to be handed [body] (a send other than [before]) and returns the send. */
    private fun sentToRadio(body: String, before: TextMultipartParams? = null): TextMultipartParams {
        // The identity check keeps an earlier send with the same body (the failed one) from
        // counting as the resend. The parts are joined because a long body can be split.
        TestSession.settle("\"$body\" handed to the radio") { radio.lastSentMultipartTextMessageParams.let { it !== before && it?.parts?.joinToString("") == body } }
        return radio.lastSentMultipartTextMessageParams
    }

    /**
     * Answers a send as the radio does, with the result of each part. The app first finishes its
     * own work on the stored message (its link check writes the whole message back), as it does
     * long before a real radio answers; an answer before that would be overwritten.
     */
    private fun answer(send: TextMultipartParams, result: Int) {
        // Waits for the stored row with this body to have linkChecked set. Only then is the app's
        // write-back of the whole message done.
        val messages = AppDatabase.getDatabase(app).getUserWordDao()
        TestSession.settle("the outgoing message stored") {
            offMain { messages.findAllByConversationId(threadId) }.any { it.body == send.parts.joinToString("") && it.linkChecked }
        }
        // One result per part. A one-part message fires one intent, which the app's sent-status
        // handling receives.
        send.sentIntents.forEach { it.send(app, result, null) }
    }

    /** Reads the app's database as its own code does, off the main thread. */
    private fun <T> offMain(read: () -> T): T {
        var result: Result<T>? = null
        thread { result = runCatching(read) }.join()
        return result!!.getOrThrow()
    }

    /**
     * Gives the stored message's type column. The values it is compared with below are Telephony's
     * codes: 2 for sent and 5 for failed.
     */
    private fun box(body: String) = sms.count("SELECT type FROM sms WHERE body = ?", body)

    /**
     * Set at the start of the test, before answer() and the archive check use it.
     */
    private var threadId = 0L

    /** Clicks the item titled [title] of the popup menu shown last (the thread menu is AppCompat's). */
    private fun clickMenuItem(title: String) {
        // WindowManagerGlobal's private list of root views. The popup's window is among them.
        val windows: List<View> = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews")
        // Searches depth-first for the first ListView under a view.
        fun View.list(): ListView? = this as? ListView ?: (this as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).list() } }
        // Newest windows first, so the popup shown last is found before any older list.
        val menu = windows.reversed().firstNotNullOf { it.list() }
        val position = (0 until menu.adapter.count).first { (menu.adapter.getItem(it) as MenuItem).title == title }
        menu.performItemClick(null, position, menu.adapter.getItemId(position))
        // Runs the tasks the click posted, so the confirm dialog is up when the test asks for it.
        TestSession.idle()
    }

    @Test
    fun theMessagesTabListsTheDeviceThreadsAndAThreadSendsResendsAndIsArchived() {
        // Box 1 is an inbox message and box 2 is a sent one. Each number gets its own thread.
        sms.addSms("+15550101", "are you coming?", 1_000, box = 1)
        sms.addSms("+15550102", "see you", 2_000, box = 2)
        threadId = sms.threadOf("+15550101")
        val main = TestSession.signUpByMail()

        TestSession.click(main, R.id.menu_item_messages)
        // The first visit to the messages starts the chat tutorial: it is left at once.
        val tutorial = shadowOf(main).nextStartedActivityForResult
        // Cancelling the tutorial returns to the messages tab.
        shadowOf(main).receiveResult(tutorial.intent, Activity.RESULT_CANCELED, null)
        TestSession.settle("both threads listed") {
            main.texts(R.id.messages_list, ViewIds.messages_snippet).containsAll(listOf("are you coming?", "see you"))
        }
        main.findViewById<RecyclerView>(R.id.messages_list).rows()
            .first { it.findViewById<TextView>(ViewIds.messages_snippet).text.toString() == "are you coming?" }.performClick()
        val thread = TestSession.next(main, SmsConversationActivity::class.java)
        TestSession.settle("the thread's message") { thread.messages().contains("are you coming?") }
        // Opening the thread must leave no unread message in it, in the provider itself.
        TestSession.settle("the thread marked read") { sms.count("SELECT COUNT(*) FROM sms WHERE thread_id = ? AND read = 0", threadId) == 0 }

        // An empty message isn't sent.
        TestSession.click(thread, ViewIds.input_photo)
        // Null means the radio has never been handed a message in this test.
        assertNull(radio.lastSentMultipartTextMessageParams)

        thread.send("on my way")
        answer(sentToRadio("on my way"), Activity.RESULT_OK)
        TestSession.settle("the message recorded as sent") { box("on my way") == 2 && thread.messages().contains("on my way") }

        thread.send("call me")
        val failed = sentToRadio("call me")
        answer(failed, SmsManager.RESULT_ERROR_GENERIC_FAILURE)
        // Type 5 marks the failure in the provider, and the row shows its retry.
        TestSession.settle("the failure shown") { box("call me") == 5 && thread.retryOf("call me") != null }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        thread.retryOf("call me")!!.performClick()
        // Passing the failed send makes only a new handover count.
        answer(sentToRadio("call me", failed), Activity.RESULT_OK)
        // After the resend succeeds, the row is back to type 2 and its retry is hidden.
        TestSession.settle("the resent message recorded as sent") { box("call me") == 2 && thread.retryOf("call me") == null }

        TestSession.click(thread, ViewIds.settings_bt)
        // The menu item is found by the text of this string resource.
        clickMenuItem(app.getString(R.string.messages_fragment_archive_conversation_positive))
        TestSession.confirmDialog()
        TestSession.settle("the thread archived") {
            // The screen closes, and the conversation row in the app's database is marked
            // archived.
            thread.isFinishing && offMain { AppDatabase.getDatabase(app).getConversationDao().getConversationById(threadId) }?.archived == true
        }
    }
}
