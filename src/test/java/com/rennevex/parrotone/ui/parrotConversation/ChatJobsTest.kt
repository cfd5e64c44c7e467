/*
 * Runs chat scenarios end to end under Robolectric against the backend that BackendStandIn starts
 * once for the class, with a new TestSession before every test. The helpers follow the order a
 * user moves in. signUp makes a second account and leaves it signed out. openChat goes from the
 * main screen through the other account's profile to the conversation. send waits for the input,
 * types and taps. shown reads the conversation adapter's items so that waits can poll what the
 * chat holds. Accounts driven through the API come from OtherPerson. Pushes are fed straight into
 * the messaging service, and the results are read back from the shadowed NotificationManager.
 */
package com.rennevex.parrotone.ui.parrotConversation

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.app.RemoteInput
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.messaging.RemoteMessage
import com.hachi.parrotone.R
import com.rennevex.parrotone.OtherPerson
import com.rennevex.parrotone.TestSession
import com.rennevex.parrotone.fcm.FirebaseMessagingService
import com.rennevex.parrotone.items.IncomingTextMessage
import com.rennevex.parrotone.items.OutgoingPhotoMessage
import com.rennevex.parrotone.items.OutgoingTextMessage
import com.rennevex.parrotone.models.ConversationType
import com.rennevex.parrotone.models.NotificationType
import com.rennevex.parrotone.models.PrepareConversationBody
import com.rennevex.parrotone.models.VerifyBuyPremiumBody
import com.rennevex.parrotone.text.MessageTextFormatter
import com.rennevex.parrotone.items.MessageItem
import com.rennevex.parrotone.adapters.messages.ParrotMessageItem
import com.rennevex.parrotone.items.ConversationAdapter
import com.rennevex.parrotone.adapters.messages.MessageListAdapter
import com.rennevex.parrotone.ui.contacts.details.ContactDetailsActivity
import com.rennevex.parrotone.ui.main.MainActivity
import com.rennevex.parrotone.ui.messages.MessagesFragment
import com.rennevex.parrotone.ui.premium.PremiumOverviewActivity
import com.rennevex.parrotone.views.ParrotEditText
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.net.URL
import javax.imageio.ImageIO
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import stubs.backend.BackendStandIn
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer

// Two users chat; the sender opens the chat from the other's profile, and the
// other finds the thread in the conversation list (past the first-visit tutorial), unread, and the
// messages in it, then deletes it; a photo from the gallery and the free-message limit; a reply from the
// message notification. The conversation details screen has no entry point in the app.
@RunWith(RobolectricTestRunner::class)
class ChatJobsTest {

    /**
     * Class-level setup: it runs once before the first test and is shared by every test in the
     * class.
     */
    companion object {
        // Before the app starts: the chat's services build their REST client as the app starts.
        @BeforeClass @JvmStatic
        fun startBackend() {
            // One backend serves all tests in the class, so each test keeps its data apart by
            // creating new accounts through TestSession.newEmail and newNickname.
            BackendStandIn.start()
            // Robolectric plays no sound files unless told what they are.
            ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(100, 0) }
        }
    }

    /**
     * Runs before each test; every helper below goes through TestSession, so it must run first.
     */
    @Before
    fun setUp() = TestSession.start()

    /**
     * Waits for [from] to start [type] and launches it, passing over what the screens started
     * meanwhile (the main screen opens the profile completion for a new account).
     */
    private fun <T : Activity> nextOf(from: Activity, type: Class<T>): T {
        // waitUntil keeps calling this block, and each call looks only at the head of from's queue
        // of started activities.
        TestSession.waitUntil("${type.simpleName} to start") {
            // Peeking does not remove the intent, so a matching intent stays queued.
            val next = shadowOf(from).peekNextStartedActivity()
            // An intent for some other screen, such as the profile completion, is popped so that
            // the next poll sees the intent after it. A matching intent is left in place for
            // TestSession.next to take.
            if (next != null && next.component?.className != type.name) shadowOf(from).nextStartedActivity
            // True ends the wait. A null head, meaning nothing has started yet, keeps the wait
            // polling.
            next?.component?.className == type.name
        }
        // TestSession.next turns the queued intent into a running activity of the requested type.
        return TestSession.next(from, type)
    }

    /**
     * Returns the new account's email and uid, and leaves nobody signed in, so the caller can sign
     * up or sign in as someone else.
     */
    private fun signUp(): Pair<String, String> {
        val email = TestSession.newEmail()
        val main = TestSession.signUpByMail(email)
        // The profile completion screen is finished so that it does not stay in front of the main
        // screen.
        nextOf(main, com.rennevex.parrotone.ui.completeProfile.complete.information.CompleteProfileInformationActivity::class.java).finish()
        // The uid is read before signOut because signOut clears currentUser.
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        FirebaseAuth.getInstance().signOut()
        return email to uid
    }

    /** From the main screen, the other's profile, then its message button. */
    private fun openChat(main: MainActivity, participantId: String): ParrotConversationActivity {
        // The details screen is started from main, so its intent lands in main's started queue,
        // where nextOf finds it.
        ContactDetailsActivity.start(main, participantId)
        val details = nextOf(main, ContactDetailsActivity::class.java)
        // The likes count showing "0" is taken as the sign that the profile has loaded. A freshly
        // signed-up account has no likes.
        TestSession.waitUntil("the profile") { details.findViewById<android.widget.TextView>(R.id.likes_count_tv).text == "0" }
        TestSession.click(details, R.id.message_iv)
        // The message button starts the conversation from the details screen, so the chat is
        // looked for in that screen's queue.
        return nextOf(details, ParrotConversationActivity::class.java)
    }

    private fun send(chat: ParrotConversationActivity, text: String) {
        // While the input is locked, the overlay covers it. Once the free-message limit locks the
        // input, this wait never ends and send times out.
        TestSession.waitUntil("the input unlocked") { chat.findViewById<View>(R.id.text_input_overlay).visibility != View.VISIBLE }
        chat.findViewById<ParrotEditText>(R.id.input_tv).setText(text)
        // The text has to be set before the tap. The tests count each tap on input_photo as one
        // sent message.
        TestSession.click(chat, R.id.input_photo)
    }

    /**
     * These are all the items the adapter holds, not just the rows laid out on screen. The tests
     * poll their count and their types.
     */
    private fun ParrotConversationActivity.shown(): List<MessageItem> =
        (findViewById<RecyclerView>(R.id.message_list).adapter as ConversationAdapter).currentItems

    /** The messages tab; its first visit runs the chat tutorial, tapped through as a user does. */
    private fun openMessagesTab(main: MainActivity): MessagesFragment {
        TestSession.click(main, R.id.menu_item_messages)
        // The first visit to the tab starts a ParrotConversationActivity for a result, and that
        // activity serves as the tutorial.
        val tutorial = nextOf(main, ParrotConversationActivity::class.java)
        // The loop taps the last child of the decor view, which holds the tutorial's overlay, up
        // to 20 times. Once the tutorial is finishing, the remaining rounds do nothing.
        repeat(20) {
            if (tutorial.isFinishing) return@repeat
            val overlay = (tutorial.window.decorView as ViewGroup).let { it.getChildAt(it.childCount - 1) }
            overlay.performClick()
            TestSession.idle()
        }
        // The tutorial's result is handed back to main by hand as RESULT_OK, because the shadow
        // does not deliver it on its own. A dialog follows and is confirmed.
        shadowOf(main).receiveResult(shadowOf(main).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
        TestSession.confirmDialog()
        // The tab's fragment is the primary navigation fragment of the nav host's child manager.
        val host = main.supportFragmentManager.findFragmentById(R.id.main_nav_host_fragment) as NavHostFragment
        return host.childFragmentManager.primaryNavigationFragment as MessagesFragment
    }

    @Test
    fun messagesSentInAChatReachTheOtherUsersListAndChat() {
        // The receiving account is made first and left signed out, and its uid is kept to open the
        // chat with.
        val (bobEmail, bobId) = signUp()
        // The sender signs up and stays signed in for the first half of the test.
        val main = TestSession.signUpByMail()
        val chat = openChat(main, bobId)
        send(chat, "hello Bob")
        send(chat, "how are you")
        // The sender's chat must hold both items before the session switches users.
        TestSession.waitUntil("both sent") { chat.shown().size == 2 }
        FirebaseAuth.getInstance().signOut()

        // The second half runs as the receiver, signed in on the same device.
        val bobMain = TestSession.signInByMail(bobEmail)
        val messages = openMessagesTab(bobMain)
        val list = messages.requireView().findViewById<RecyclerView>(R.id.messages_list)
        // The two messages make up one thread, so exactly one row is expected.
        TestSession.waitUntil("the thread listed") { list.adapter!!.itemCount == 1 }
        // The thread has not been opened yet, so its item is still unread.
        assertFalse(((list.adapter as MessageListAdapter).getItem(0) as ParrotMessageItem).isRead)
        // The snippet shows the later of the two messages.
        TestSession.settle("the last message under the name") {
            list.getChildAt(0)?.findViewById<android.widget.TextView>(R.id.messages_snippet)?.text.toString() == "how are you"
        }
        TestSession.idle()
        // Tapping the row opens the thread in a new chat screen started from bobMain.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val bobChat = TestSession.next(bobMain, ParrotConversationActivity::class.java)
        TestSession.waitUntil("the messages arrived") { bobChat.shown().size == 2 }
        // Both messages arrive as incoming text, in the order they were sent.
        assertEquals(listOf("hello Bob", "how are you"), bobChat.shown().map { (it as IncomingTextMessage).message })

        // Bob deletes the thread with a long press on its row.
        TestSession.waitUntil("the row bound") { list.findViewHolderForAdapterPosition(0) != null }
        // A long press on the row asks for deletion, and confirmDialog accepts it.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performLongClick()
        TestSession.confirmDialog()
        // OtherPerson.signedIn wraps the account that is signed in, so the backend can be queried
        // directly.
        val bob = OtherPerson.signedIn()
        TestSession.waitUntil("the thread gone at the backend") {
            // The deletion counts as done only when the backend's list of Normal conversations is
            // empty.
            runBlocking { bob.api.getConversations(ConversationType.Normal.apiQuery).await() }.body()!!.conversations!!.isEmpty()
        }
        // The list then shows its zero-messages view and holds no items.
        TestSession.waitUntil("the list empty") { messages.requireView().findViewById<View>(R.id.viewStateZeroMessages).visibility == View.VISIBLE }
        assertEquals(0, list.adapter!!.itemCount)
    }

    /** Picks [photo] in a gallery app, as the chat's gallery button asks for one. */
    private fun pickFromGallery(chat: ParrotConversationActivity, photo: ByteArray) {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        // The activity is registered for exactly the pick intent that the assertion below expects
        // the chat to send.
        shadowOf(app.packageManager).addResolveInfoForIntent(
            Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "gallery"; name = "Gallery" } })
        val uri = Uri.parse("content://media/external/images/media/7")
        // Each time the URI is opened, the supplier returns a new stream over photo.
        shadowOf(app.contentResolver).registerInputStreamSupplier(uri) { ByteArrayInputStream(photo) }
        TestSession.click(chat, R.id.input_image)
        // Tapping the gallery button started a pick for a result, and that pick is taken from the
        // chat's queue.
        val pick = shadowOf(chat).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        // The result carries the registered URI as its data, so the chat reads the photo's bytes
        // from it.
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(uri))
        TestSession.idle()
    }

    @Test
    fun aPhotoFromTheGalleryIsUploadedAndShownThenTheFreeLimitLeadsToPremium() {
        // The other account is made through OtherPerson, and only its uid is used to open the
        // chat.
        val ann = OtherPerson(TestSession.newEmail("ann"), TestSession.newNickname("ann"))
        val chat = openChat(TestSession.signUpByMail(), ann.uid)
        TestSession.waitUntil("the input unlocked") { chat.findViewById<View>(R.id.text_input_overlay).visibility != View.VISIBLE }
        // A 40 by 30 RGB PNG is written to memory to serve as the picked image.
        val photo = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", it) }
        pickFromGallery(chat, photo.toByteArray())
        // The photo counts as uploaded only when its item's URL points under the backend's images/
        // path.
        TestSession.waitUntil("the uploaded photo shown") {
            chat.shown().any { it is OutgoingPhotoMessage && it.photoUrl.startsWith(BackendStandIn.url() + "images/") }
        }
        // Exactly one outgoing photo item must be present; single throws if there is none or more
        // than one.
        val url = chat.shown().filterIsInstance<OutgoingPhotoMessage>().single().photoUrl
        // Downloading the URL shows that the backend serves bytes for the uploaded photo.
        assertTrue(URL(url).readBytes().isNotEmpty())

        // The photo and one text use up the two free messages to a stranger; the input locks.
        send(chat, "hello Ann")
        // The photo plus one text message bring the overlay back over the input.
        TestSession.waitUntil("the input locked") { chat.findViewById<View>(R.id.text_input_overlay).visibility == View.VISIBLE }
        // A tap on the locked input must lead to the premium overview.
        TestSession.click(chat, R.id.text_input_overlay)
        nextOf(chat, PremiumOverviewActivity::class.java)
    }

    @Test
    fun aReplyFromTheMessageNotificationLandsInTheThread() {
        val ann = OtherPerson(TestSession.newEmail("ann"), TestSession.newNickname("ann"))
        // The reply action is offered to premium users: Bob's purchase is verified, then he signs in again.
        val email = TestSession.newEmail("bob")
        // Signing up leaves this account signed in, so OtherPerson.signedIn below wraps it.
        TestSession.signUpByMail(email)
        val bob = OtherPerson.signedIn()
        // The purchase is verified with a product id and a purchase token derived from the email.
        runBlocking { bob.api.verifyPremiumPurchase(VerifyBuyPremiumBody("person_1_months", "purchase-$email")).await() }
        // The account signs out and then back in.
        FirebaseAuth.getInstance().signOut()
        TestSession.signInByMail(email)

        // Ann, then Cid, write to Bob: the backend's pushes reach his device.
        fun push(from: OtherPerson, text: String): String {
            val key = runBlocking {
                from.api.prepareConversation(PrepareConversationBody(listOf(bob.uid), ConversationType.Normal.apiQuery)).await()
            }.body()!!.key!!
            // Robolectric builds and creates the service, and onMessageReceived is called on it
            // directly.
            Robolectric.buildService(FirebaseMessagingService::class.java).create().get().onMessageReceived(
                RemoteMessage.Builder("app@fcm.googleapis.com").setMessageId("m${System.nanoTime()}").setData(mapOf(
                    "kind" to NotificationType.PrivateMessage.pushKey, "conversation_key" to key, "conversation_name" to from.nickname,
                    "user_id" to from.uid, "user_name" to from.nickname, "user_gender" to "female", "message" to MessageTextFormatter.encode(text),
                    "conversation_persistence" to ConversationType.Normal.apiQuery)).build())
            // The key is returned because the notification's id is derived from it.
            return key
        }
        val key = push(ann, "Hi Bob")
        val app = RuntimeEnvironment.getApplication()
        val manager = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // The notification's id is the key's hashCode. The wait lasts until that notification
        // carries actions.
        TestSession.waitUntil("Ann's message notification") { manager.getNotification(key.hashCode())?.actions?.isNotEmpty() == true }
        // A second push from a third account posts a later notification under a different id.
        val cidKey = push(OtherPerson(TestSession.newEmail("cid"), TestSession.newNickname("cid")), "Hello")
        TestSession.waitUntil("Cid's message notification") { manager.getNotification(cidKey.hashCode())?.actions?.isNotEmpty() == true }
        // The reply from Ann's notification goes to Ann's thread, not to the latest one
        val notification = manager.getNotification(key.hashCode())

        // The first action of the first sender's notification serves as the reply action.
        val reply = notification.actions.first()
        val answer = Intent().also {
            // The reply text is stored in a results bundle under extra.REPLY and attached to the
            // answer intent through the action's RemoteInputs.
            RemoteInput.addResultsToIntent(reply.remoteInputs, it, Bundle().apply { putCharSequence("extra.REPLY", "Hi Ann") })
        }
        // Sending the action's PendingIntent with the answer as fill-in intent runs the reply
        // path.
        reply.actionIntent.send(app, 0, answer)
        // The thread is opened from the last intent saved by the first sender's content intent.
        // This is the thread the reply must land in.
        val chat = TestSession.launch(ParrotConversationActivity::class.java, shadowOf(notification.contentIntent).savedIntents.last())
        TestSession.waitUntil("the reply in the thread") { chat.shown().any { it is OutgoingTextMessage && it.message == "Hi Ann" } }
    }
}
