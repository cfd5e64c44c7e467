package com.rennevex.parrotone.ui.parrotConversation

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.auth.FirebaseAuth
import com.hachi.parrotone.R
import com.rennevex.parrotone.TestSession
import com.rennevex.parrotone.items.IncomingTextMessage
import com.rennevex.parrotone.items.MessageItem
import com.rennevex.parrotone.adapters.messages.ParrotMessageItem
import com.rennevex.parrotone.items.ConversationAdapter
import com.rennevex.parrotone.adapters.messages.MessageListAdapter
import com.rennevex.parrotone.ui.contacts.details.ContactDetailsActivity
import com.rennevex.parrotone.ui.main.MainActivity
import com.rennevex.parrotone.ui.messages.MessagesFragment
import com.rennevex.parrotone.views.ParrotEditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import stubs.backend.BackendStandIn
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer

// Jobs 16 and 18: two users chat; the sender opens the chat from the other's profile, and the
// other finds the thread in the conversation list (past the first-visit tutorial) and the messages in it.
@RunWith(RobolectricTestRunner::class)
class ChatJobsTest {

    companion object {
        // Before the app starts: the chat's services build their REST client as the app starts.
        @BeforeClass @JvmStatic
        fun startBackend() {
            BackendStandIn.start()
            // Robolectric plays no sound files unless told what they are.
            ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(100, 0) }
        }
    }

    @Before
    fun setUp() = TestSession.start()

    /**
     * Waits for [from] to start [type] and launches it, passing over what the screens started
     * meanwhile (the main screen opens the profile completion for a new account).
     */
    private fun <T : Activity> nextOf(from: Activity, type: Class<T>): T {
        TestSession.waitUntil("${type.simpleName} to start") {
            val next = shadowOf(from).peekNextStartedActivity()
            if (next != null && next.component?.className != type.name) shadowOf(from).nextStartedActivity
            next?.component?.className == type.name
        }
        return TestSession.next(from, type)
    }

    private fun signUp(): Pair<String, String> {
        val email = TestSession.newEmail()
        val main = TestSession.signUpByMail(email)
        nextOf(main, com.rennevex.parrotone.ui.completeProfile.complete.information.CompleteProfileInformationActivity::class.java).finish()
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        FirebaseAuth.getInstance().signOut()
        return email to uid
    }

    /** From the main screen, the other's profile, then its message button. */
    private fun openChat(main: MainActivity, participantId: String): ParrotConversationActivity {
        ContactDetailsActivity.start(main, participantId)
        val details = nextOf(main, ContactDetailsActivity::class.java)
        TestSession.waitUntil("the profile") { details.findViewById<android.widget.TextView>(R.id.likes_count_tv).text == "0" }
        TestSession.click(details, R.id.message_iv)
        return nextOf(details, ParrotConversationActivity::class.java)
    }

    private fun send(chat: ParrotConversationActivity, text: String) {
        TestSession.waitUntil("the input unlocked") { chat.findViewById<View>(R.id.text_input_overlay).visibility != View.VISIBLE }
        chat.findViewById<ParrotEditText>(R.id.input_tv).setText(text)
        TestSession.click(chat, R.id.input_photo)
    }

    private fun ParrotConversationActivity.shown(): List<MessageItem> =
        (findViewById<RecyclerView>(R.id.message_list).adapter as ConversationAdapter).currentItems

    /** The messages tab; its first visit runs the chat tutorial, tapped through as a user does. */
    private fun openMessagesTab(main: MainActivity): MessagesFragment {
        TestSession.click(main, R.id.menu_item_messages)
        val tutorial = nextOf(main, ParrotConversationActivity::class.java)
        repeat(20) {
            if (tutorial.isFinishing) return@repeat
            val overlay = (tutorial.window.decorView as ViewGroup).let { it.getChildAt(it.childCount - 1) }
            overlay.performClick()
            TestSession.idle()
        }
        shadowOf(main).receiveResult(shadowOf(main).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
        TestSession.confirmDialog()
        val host = main.supportFragmentManager.findFragmentById(R.id.main_nav_host_fragment) as NavHostFragment
        return host.childFragmentManager.primaryNavigationFragment as MessagesFragment
    }

    @Test
    fun messagesSentInAChatReachTheOtherUsersListAndChat() {
        val (bobEmail, bobId) = signUp()
        val main = TestSession.signUpByMail()
        val chat = openChat(main, bobId)
        send(chat, "hello Bob")
        send(chat, "how are you")
        TestSession.waitUntil("both sent") { chat.shown().size == 2 }
        FirebaseAuth.getInstance().signOut()

        val bobMain = TestSession.signInByMail(bobEmail)
        val messages = openMessagesTab(bobMain)
        val list = messages.requireView().findViewById<RecyclerView>(R.id.messages_list)
        TestSession.waitUntil("the thread listed") { list.adapter!!.itemCount == 1 }
        assertTrue((list.adapter as MessageListAdapter).getItem(0) is ParrotMessageItem)
        TestSession.idle()
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val bobChat = TestSession.next(bobMain, ParrotConversationActivity::class.java)
        TestSession.waitUntil("the messages arrived") { bobChat.shown().size == 2 }
        assertEquals(listOf("hello Bob", "how are you"), bobChat.shown().map { (it as IncomingTextMessage).message })
    }
}
