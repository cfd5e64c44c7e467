package com.rennevex.parrotone.ui.messages

import android.Manifest
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.hachi.parrotone.R
import com.rennevex.parrotone.DeviceContactsProvider
import com.rennevex.parrotone.DeviceSmsProvider
import com.rennevex.parrotone.OtherPerson
import com.rennevex.parrotone.TestSession
import com.rennevex.parrotone.ViewIds
import com.rennevex.parrotone.models.AcceptInvitation
import com.rennevex.parrotone.models.InviteUser
import com.rennevex.parrotone.ui.conversation.SmsConversationActivity
import com.rennevex.parrotone.ui.messages.newMessage.NewMessageActivity
import com.rennevex.parrotone.ui.parrotConversation.ParrotConversationActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTelephony
import stubs.backend.BackendStandIn

// The messages tab's new-message button lists the user's friends and the phone book;
// a phone contact opens the SMS thread with that number, a friend the in-app chat.
@RunWith(RobolectricTestRunner::class)
class NewMessageActivityTest {

    /**
     * Runs once for the class, before any setUp.
     */
    companion object {
        /** Before the app: its contacts repository, made as the app starts, keeps the backend address of then. */
        @BeforeClass @JvmStatic
        fun startBackend() { BackendStandIn.start() }
    }

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        TestSession.start()
        // The phone contacts are listed to the default SMS app with its permissions.
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(app.packageName)
        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.SEND_SMS, Manifest.permission.READ_CONTACTS)
    }

    /**
     * Only laid-out children are returned.
     */
    private fun RecyclerView.rows(): List<View> = (0 until childCount).map { getChildAt(it) }

    /** The row of the list [list] showing [name] in one of the text views [ids]. */
    private fun Activity.row(list: Int, name: String, vararg ids: Int): View? =
        findViewById<RecyclerView>(list).rows().firstOrNull { row -> ids.any { row.findViewById<TextView>(it)?.text?.toString() == name } }

    @Test
    fun aPhoneContactOpensItsSmsThreadAndAFriendTheChat() {
        // The SMS and Carol share one number, which links Carol's row to this thread.
        DeviceSmsProvider.install().addSms("+15550100", "see you at noon", 1_000, box = 1)
        DeviceContactsProvider.install().addContact("Carol", phones = listOf("+15550100"))
        val main = TestSession.signUpByMail()
        // Bob accepts the user's invitation: they are friends.
        val bob = OtherPerson(TestSession.newEmail("bob"), TestSession.newNickname("bob"))
        // The invitation is sent through OtherPerson.signedIn()'s api, and its token is what Bob
        // accepts. Both !! fail the test if the answer has no body or no token.
        val token = runBlocking { OtherPerson.signedIn().api.inviteUser(InviteUser(bob.uid)).await() }.body()!!.token!!
        runBlocking { bob.api.acceptInvitation(AcceptInvitation(token)).await() }

        TestSession.click(main, R.id.menu_item_messages)
        // The first visit to the messages starts the chat tutorial: it is left at once.
        val tutorial = shadowOf(main).nextStartedActivityForResult
        shadowOf(main).receiveResult(tutorial.intent, Activity.RESULT_CANCELED, null)
        // Of the floating button group's children, the first one with a click listener is the
        // new-message button.
        TestSession.tap(main.findViewById<ViewGroup>(R.id.parrot_multi_fab_view).children.first { it.hasOnClickListeners() })
        val newMessage = TestSession.next(main, NewMessageActivity::class.java)
        // A friend shows in the registered nickname view and a phone contact in the name view, so
        // both are searched.
        val names = intArrayOf(ViewIds.registered_nickname_tv, ViewIds.name_tv)
        TestSession.settle("Bob and Carol listed") {
            newMessage.row(ViewIds.people_list, bob.nickname, *names) != null && newMessage.row(ViewIds.people_list, "Carol", *names) != null
        }

        TestSession.tap(newMessage.row(ViewIds.people_list, "Carol", *names)!!)
        val thread = TestSession.next(newMessage, SmsConversationActivity::class.java)
        // Carol's row must open the thread with her number, proven by the seeded incoming message.
        TestSession.settle("Carol's thread") { thread.row(ViewIds.message_list, "see you at noon", ViewIds.incoming_message_tv) != null }

        // Robolectric hands recorded starts back newest first: the tutorial's chat, still recorded,
        // would pass for the friend's.
        shadowOf(main).clearNextStartedActivities()
        TestSession.tap(newMessage.row(ViewIds.people_list, bob.nickname, *names)!!)
        val chat = TestSession.next(newMessage, ParrotConversationActivity::class.java)
        // The chat's title shows the friend's nickname, which tells it apart from the tutorial's
        // chat.
        assertEquals(bob.nickname, chat.findViewById<TextView>(ViewIds.title_tv).text.toString())
    }
}
