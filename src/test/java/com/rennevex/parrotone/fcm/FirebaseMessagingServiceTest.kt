/*
 * Checks the app's FCM service under Robolectric. A fresh user is signed up, a RemoteMessage is
 * handed straight to onMessageReceived, and the notifications it posts are read back from the
 * shadow NotificationManager. A tap is simulated by launching the screen that a notification's
 * content intent would start. The token test polls BackendStandIn until the new token arrives.
 */
package com.rennevex.parrotone.fcm

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.messaging.RemoteMessage
import com.rennevex.parrotone.OtherPerson
import com.rennevex.parrotone.TestSession
import com.rennevex.parrotone.TestSession.waitUntil
import com.rennevex.parrotone.ui.parrotConversation.ParrotConversationActivity
import com.rennevex.parrotone.models.NotificationType
import com.rennevex.parrotone.ui.profile.notifications.NotificationsActivity
import com.rennevex.parrotone.ui.post.details.PostDetailsActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendStandIn

/** Pushes delivered to the app's FCM service, shown and tapped; the FCM token registered. */
@RunWith(RobolectricTestRunner::class)
class FirebaseMessagingServiceTest {

    /**
     * A getter, so each use asks the application for the manager again.
     */
    private val notifications get() =
        RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    @Before
    fun startStandIns() = TestSession.start()

    private fun deliver(type: NotificationType, vararg data: Pair<String, String>) {
        // A new service instance per delivery; only create() runs before the message is handed in.
        val service = Robolectric.buildService(FirebaseMessagingService::class.java).create().get()
        // Every push carries the kind and a sender named Bob. The extra pairs come last, so their
        // value wins when a key repeats, and the nanoTime id keeps each message distinct.
        service.onMessageReceived(RemoteMessage.Builder("app@fcm.googleapis.com").setMessageId("m${System.nanoTime()}")
            .setData(mapOf("kind" to type.pushKey, "user_name" to "Bob", "user_gender" to "male", *data)).build())
        TestSession.idle()
    }

    /** The screen a tap on a shown notification opens: the last of the task its content intent starts. */
    private fun Notification.target() = contentIntent?.let { shadowOf(it).savedIntents.last() }

    /** Waits for a notification that opens [screen], taps it and returns the screen opened. */
    private fun <T : Activity> tapNotificationOf(screen: Class<T>): T {
        // Matches on the target screen's class name, not on the notification's text or channel.
        val opens = { n: Notification -> n.target()?.component?.className == screen.name }
        waitUntil("a notification opening ${screen.simpleName}") { shown().any(opens) }
        // Launches the first match's saved intent, so the screen receives the extras a real tap
        // would give it.
        return TestSession.launch(screen, shown().first(opens).target())
    }

    private fun shown(): List<Notification> = shadowOf(notifications).allNotifications

    @Test
    fun aChatMessageAPostLikeAndAnInvitationEachShowANotificationThatOpensItsScreen() {
        // Bob's uid and nickname fill the conversation fields, so the conversation the tap opens
        // is with him.
        val bob = OtherPerson(TestSession.newEmail("bob"), TestSession.newNickname("bob"))
        TestSession.signUpByMail()

        deliver(NotificationType.PrivateMessage, "conversation_key" to "c-${bob.uid}", "conversation_name" to bob.nickname,
            "user_id" to bob.uid, "message" to "Hello Ann", "conversation_persistence" to "lasting")
        tapNotificationOf(ParrotConversationActivity::class.java)

        deliver(NotificationType.PostLike, "post_id" to "7")
        tapNotificationOf(PostDetailsActivity::class.java)

        deliver(NotificationType.InvitationReceive)
        tapNotificationOf(NotificationsActivity::class.java)
    }

    @Test
    fun aKindTheUserSwitchedOffShowsNothing() {
        TestSession.signUpByMail()
        // Lowering the channel to IMPORTANCE_NONE and registering it again is how the test
        // switches this kind off.
        val channel = notifications.getNotificationChannel(NotificationType.InvitationReceive.channelId)
        channel.importance = NotificationManager.IMPORTANCE_NONE
        notifications.createNotificationChannel(channel)

        // Compared by count, so notifications posted before the push do not affect the result.
        val before = shown().size
        deliver(NotificationType.InvitationReceive)
        assertEquals(before, shown().size)
    }

    @Test
    fun aNewTokenReachesTheBackend() {
        TestSession.signUpByMail()
        Robolectric.buildService(FirebaseMessagingService::class.java).create().get().onNewToken("token-1")
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        // The token reaches the backend asynchronously, so the check polls by the signed-in uid.
        waitUntil("the token at the backend") { BackendStandIn.pushTokens(uid).contains("token-1") }
    }
}
