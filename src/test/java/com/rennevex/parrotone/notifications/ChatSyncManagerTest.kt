/*
 * Checks under Robolectric that two ChatSyncManager instances bound to the same conversation id
 * see each other's writes. One manager pushes a FirebaseMessage to its conversation reference, and
 * the main looper is drained so the database listeners fire. The other manager's Received then
 * holds the added snapshot. A second test unbinds one manager before any write, then expects it to
 * record nothing.
 */
package com.rennevex.parrotone.notifications

import android.app.Application
import android.os.Looper
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.ServerValue
import com.rennevex.parrotone.mapper.FirebaseMessageMapper
import com.rennevex.parrotone.models.FirebaseMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// Plain Application until App joins the build.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChatSyncManagerTest {

    /**
     * Keeps only the snapshots passed to onMessageAdded; every other callback does nothing, so the
     * tests can assert on added alone.
     */
    private class Received : DatabaseSyncCallbacks {
        val added = mutableListOf<DataSnapshot>()
        override fun onUserConversationChanged() {}
        override fun onMessageAdded(data: DataSnapshot) { added += data }
        override fun onMessageChanged(data: DataSnapshot) {}
        override fun onOlderMessagesLoaded(data: DataSnapshot) {}
        override fun onOlderMessagesFailed() {}
        override fun onMessageRemoved(key: String) {}
    }

    @Test
    fun messageSentToConversationReachesTheOtherSide() {
        // The sender's own callbacks are thrown away; only the receiving manager's Received is
        // inspected.
        val sender = ChatSyncManager(Received()).apply { bindConversation("conv-sync-test") { "ann" } }
        val received = Received()
        ChatSyncManager(received).bindConversation("conv-sync-test") { "bob" }

        // Written as ConversationViewModel.sendTextMessage writes it.
        val childRef = sender.getConversationRef()!!.push()
        // ServerValue.TIMESTAMP is a placeholder that the database replaces with its own time,
        // which is why created_at is expected back as a Long.
        childRef.setValue(FirebaseMessage("hi Bob", ServerValue.TIMESTAMP, "", "ann", "Ann"))
        // Running the queued main-looper work delivers the listener callbacks; without it added
        // would still be empty when asserted.
        shadowOf(Looper.getMainLooper()).idle()

        // single() fails if the message arrived zero times or more than once.
        val snapshot = received.added.single()
        val message = FirebaseMessageMapper.map(snapshot)!!
        assertEquals(childRef.key, snapshot.key)
        assertEquals("hi Bob" to "ann", message.content to message.sender_id)
        assertTrue(message.created_at is Long)
    }

    @Test
    fun aConversationUnboundOnLeavingHearsNoLaterMessages() {
        val left = Received()
        // unbindConversation runs straight after binding and before any write, so any later
        // delivery to left would mean its listener stayed attached.
        ChatSyncManager(left).apply { bindConversation("conv-unbind-test") { "bob" } }.unbindConversation()

        val sender = ChatSyncManager(Received()).apply { bindConversation("conv-unbind-test") { "ann" } }
        sender.getConversationRef()!!.push().setValue(FirebaseMessage("still there?", ServerValue.TIMESTAMP, "", "ann", "Ann"))
        // The looper is drained here too, so an empty list means nothing was delivered, not that
        // delivery was still pending.
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(left.added.isEmpty())
    }
}
