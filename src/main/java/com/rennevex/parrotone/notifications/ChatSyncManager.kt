/*
 * Keeps one Firebase Realtime Database conversation in sync for a DatabaseSyncCallbacks object. It
 * does this through three listeners: a child listener on the newest messages, a value listener on
 * the user's entry for that conversation, and one-shot reads for pages of older messages. Each
 * event is forwarded only through listenerRef, a weak reference that unbindConversation clears.
 * bindConversation must run first, because both the live message query and older pages are built
 * from conversationRef, which it sets.
 */
package com.rennevex.parrotone.notifications

import com.rennevex.parrotone.firebase.ChildEventListenerAdapter
import com.rennevex.parrotone.firebase.ValueEventListenerAdapter
import com.rennevex.parrotone.util.dispatch
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.Query
import timber.log.Timber
import java.lang.ref.WeakReference

class ChatSyncManager(queryListener: DatabaseSyncCallbacks) {
  private val database by lazy { FirebaseDatabase.getInstance() }
  private var messageQuery: Query? = null
  private var olderMessagesQuery: Query? = null
  private var userConversationsQuery: Query? = null
  private var conversationRef: DatabaseReference? = null
  /**
   * Weak, so this manager does not keep the callbacks object alive. It is set only in the
   * constructor, so once unbindConversation clears it, no later event is forwarded, even after
   * another bind.
   */
  private var listenerRef: WeakReference<DatabaseSyncCallbacks>? = WeakReference(queryListener)

  private val childListener =
    object : ChildEventListenerAdapter {

      override fun onChildAdded(snapshot: DataSnapshot, previousChildName: String?) {
        listenerRef?.dispatch {
          onMessageAdded(snapshot)
        }
      }

      override fun onChildChanged(snapshot: DataSnapshot, previousChildName: String?) {
        listenerRef?.dispatch {
          onMessageChanged(snapshot)
        }
      }

      override fun onChildRemoved(snapshot: DataSnapshot) {
        Timber.d("onChildRemoved: ${snapshot.key}")

        listenerRef?.dispatch {
          // Only the key is passed on; the callback is skipped if the snapshot has no key.
          snapshot.key?.let { onMessageRemoved(it) }
        }
      }
    }

  private val pageListener =
    object : ValueEventListenerAdapter {

      override fun onCancelled(databaseError: DatabaseError) {
        listenerRef?.dispatch {
          onOlderMessagesFailed()
        }
      }

      override fun onDataChange(dataSnapshot: DataSnapshot) {
        listenerRef?.dispatch {
          onOlderMessagesLoaded(dataSnapshot)
        }
      }
    }

  private val conversationListener =
    object : ValueEventListenerAdapter {

      // Fires once when attached and again on every change to the user's conversation entry.
      override fun onDataChange(dataSnapshot: DataSnapshot) {
        listenerRef?.dispatch {
          onUserConversationChanged()
        }
      }
    }

  private fun buildUserConversationQuery(conversationKey: String, userId: String): Query {
    val userReference = database.reference.child(userConversationPath(conversationKey, userId))
    return userReference
  }

  private fun queryNewestMessages(reference: DatabaseReference): Query {
    val orderByChild = reference.orderByChild("created_at")
    // Keeps the 30 highest created_at values. When a 31st message arrives, the oldest one leaves
    // the window and onChildRemoved fires for it.
    return orderByChild.limitToLast(30)
  }

  // Page of up to 50 messages created at or before the given timestamp.
  private fun queryMessagesBefore(timestamp: Long): Query? {
    // Returns null before a conversation is bound, and then nothing loads. endAt is inclusive:
    // passing the oldest loaded message's timestamp, say 1000, returns that same message again as
    // the last item of the page.
    return conversationRef?.orderByChild("created_at")?.endAt(timestamp.toDouble())
      ?.limitToLast(50)
  }

  private fun rebindMessageListener() {
    // Detached first so the previous conversation's query stops feeding the same childListener.
    messageQuery?.removeEventListener(childListener)

    conversationRef?.let {
      messageQuery = queryNewestMessages(it)
      messageQuery?.addChildEventListener(childListener)
    }
  }

  private fun rebindUserConversationListener(conversationKey: String, getUserId: () -> String?) {
    userConversationsQuery?.removeEventListener(conversationListener)
    // If no user id is available, the old listener is still removed but no new one is attached.
    getUserId()?.let { userId ->
      userConversationsQuery = buildUserConversationQuery(conversationKey, userId)
      userConversationsQuery?.addValueEventListener(conversationListener)
    }
  }

  private fun userConversationPath(conversationKey: String, userId: String): String {
    return "user-conversations/$userId/$conversationKey"
  }

  private fun openConversation(conversationKey: String) {
    conversationRef = database.reference.child("conversation-messages/$conversationKey")
  }

  fun getConversationRef(): DatabaseReference? {
    return conversationRef
  }

  /**
   * openConversation must come first because rebindMessageListener reads conversationRef.
   */
  fun bindConversation(conversationKey: String, getUserId: () -> String?) {
    openConversation(conversationKey)
    rebindMessageListener()
    rebindUserConversationListener(conversationKey, getUserId)
  }

  /**
   * Detaches every listener this manager registered, so a closed conversation is no longer synced.
   */
  fun unbindConversation() {
    messageQuery?.removeEventListener(childListener)
    olderMessagesQuery?.removeEventListener(pageListener)
    userConversationsQuery?.removeEventListener(conversationListener)
    // conversationRef is left set, so getConversationRef still returns the last conversation.
    listenerRef = null
  }

  fun loadMessagesBefore(timestamp: Long) {
    // Drops any pending earlier page request so only the newest request reports back. The
    // single-value read fires once: onDataChange leads to onOlderMessagesLoaded, and onCancelled
    // leads to onOlderMessagesFailed.
    olderMessagesQuery?.removeEventListener(pageListener)
    olderMessagesQuery =
      queryMessagesBefore(timestamp)
    olderMessagesQuery?.addListenerForSingleValueEvent(pageListener)
  }
}
