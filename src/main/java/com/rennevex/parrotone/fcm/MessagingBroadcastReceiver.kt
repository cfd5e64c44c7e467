/*
 * Turns the reply typed into a message notification into a new chat message in Firebase Realtime
 * Database. createReplyIntent packs the user, conversation and participant into an intent.
 * onReceive injects dependencies, unpacks those extras on an IO coroutine and, for the reply
 * action, hands the RemoteInput text to sendMessage. sendMessage pushes a FirebaseMessage under
 * the conversation's path; once the write succeeds it records the conversation in
 * NotificationStore, and failures go to FailureLogger. The extra keys written in createReplyIntent
 * must match the ones read in onReceive.
 */
package com.rennevex.parrotone.fcm

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.RemoteInput
import com.rennevex.parrotone.coroutine.AppDispatchers
import com.rennevex.parrotone.models.ConversationType
import com.rennevex.parrotone.models.FirebaseMessage
import com.rennevex.parrotone.notifications.NotificationStore
import com.rennevex.parrotone.text.MessageTextFormatter
import com.rennevex.parrotone.util.extractGif
import com.google.android.gms.tasks.OnFailureListener
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ServerValue
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.util.Date
import java.util.Random
import javax.inject.Inject
import timber.log.Timber

/**
 * Handles the reply action from message notifications
 */

class MessagingBroadcastReceiver : BroadcastReceiver() {

    /**
     * Set by AndroidInjection at the start of onReceive and read only in the success listener of
     * sendMessage.
     */
    @Inject
    lateinit var notificationsManager: NotificationStore
    
    /**
     * Obtained on first use inside sendMessage.
     */
    private val firebaseDatabase by lazy { FirebaseDatabase.getInstance() }

    /**
     * Returns null when the intent has no RemoteInput results or no value under "extra.REPLY".
     */
    private fun readReplyText(intent: Intent): CharSequence? {
        return RemoteInput.getResultsFromIntent(intent)?.getCharSequence("extra.REPLY")
    }

    private fun sendMessage(
        content: String,
        currentUserId: String,
        currentUserName: String,
        conversationName: String,
        conversationKey: Pair<ConversationType, String>,
        participantId: String
    ) {
        // Only the second part of the key names the database path; the ConversationType is passed
        // on to the store.
        val chatsRef = firebaseDatabase
            .reference
            .child("conversation-messages/${conversationKey.second}")

        // An empty string marks a message without a gif.
        val gifUrl = content.extractGif()?.let { it } ?: ""

        val formattedContent = MessageTextFormatter.format(content)

        val message = FirebaseMessage(
            formattedContent,
            ServerValue.TIMESTAMP,
            gifUrl,
            currentUserId,
            currentUserName
        )

        // push adds a child under a newly generated key, so every reply becomes a separate
        // message. The local copy uses a random id and the device clock, not the server timestamp.
        chatsRef?.push()?.setValue(message)?.addOnFailureListener(FailureLogger)?.addOnSuccessListener {
            notificationsManager.insertConversation(
                Random().nextInt(), conversationKey, conversationName, currentUserName,
                formattedContent, Date().time, participantId
            )
        }
    }

    private object FailureLogger : OnFailureListener {
        override fun onFailure(exception: Exception) {
            Timber.e("Firebase error, ${exception.message}, and ${exception.cause}")
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        dagger.android.AndroidInjection.inject(this, context)
        GlobalScope.launch(AppDispatchers.io()) {
            // A missing extra ends the coroutine without sending anything.
            val currentUserId = intent.getStringExtra("userIdKey") ?: return@launch
            val currentUserName = intent.getStringExtra("userNameKey") ?: return@launch
            // as? only checks that the extra is a Pair; its element types are not checked at
            // runtime.
            val conversationKey = intent.getSerializableExtra("conversationKey") as? Pair<ConversationType, String>
                    ?: return@launch
            val conversationName = intent.getStringExtra("conversationNameKey") ?: return@launch
            val participantId = intent.getStringExtra("PARTICIPANT_ID_KEY") ?: return@launch

            when (intent.action) {
                "action.REPLY" -> {
                    // currentUserName may be blank; the other identifiers must not be.
                    if (currentUserId.isNotBlank() && conversationName.isNotBlank()
                        && conversationKey.second.isNotBlank() && participantId.isNotBlank()) {
                        val replyText = readReplyText(intent)

                        // A null reply sends nothing, but an empty one is still sent.
                        replyText?.let {
                            sendMessage(
                                it.toString(), currentUserId, currentUserName, conversationName, conversationKey,
                                participantId
                            )
                        }
                    }
                }
            }
        }
    }


    companion object {

        /**
         * kotlin.Pair is Serializable, so the conversation key goes through the Serializable
         * putExtra overload and is read back with getSerializableExtra.
         */
        fun createReplyIntent(
            context: Context,
            currentUserId: String,
            currentUserName: String,
            conversationName: String,
            conversationKey: Pair<ConversationType, String>,
            participantId: String
        ): Intent {
            val intent = Intent(context, MessagingBroadcastReceiver::class.java)
            intent.action = "action.REPLY"
            intent.putExtra("userIdKey", currentUserId)
            intent.putExtra("userNameKey", currentUserName)
            intent.putExtra("conversationNameKey", conversationName)
            intent.putExtra("conversationKey", conversationKey)
            intent.putExtra("PARTICIPANT_ID_KEY", participantId)

            return intent
        }
    }
}
