/*
 * Keeps Firebase Cloud Messaging topic subscriptions for conversations in step with a
 * ConversationTopic list stored in preferences. Each topic name is given the "conversations-"
 * prefix before use. Adding or removing a topic sends the request, and only after Firebase reports
 * success does it record the topic with its subscribed flag. updateConversations subscribes to
 * unknown topics and re-sends the stored subscribed or unsubscribed state for known ones.
 */
package com.rennevex.parrotone.notifications

import android.content.SharedPreferences
import com.rennevex.parrotone.models.ConversationApi
import com.rennevex.parrotone.models.ConversationTopic
import com.rennevex.parrotone.text.ObjectPreference
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.messaging.FirebaseMessaging
import timber.log.Timber

class TopicSubscriber(
    private val preferences: SharedPreferences
) : ConversationCallbacks {
    /**
     * FirebaseMessaging.getInstance is not called until the first subscribe or unsubscribe
     * request.
     */
    private val messagingLazy = lazy(FirebaseInstanceProvider)
    private val messaging: FirebaseMessaging get() = messagingLazy.value

    override fun addConversations(vararg topics: String) {
        topics.forEach {
            // Blank names are skipped, as in removeConversations.
            if (it.isNotBlank()) {
                addTopic(withPrefix(it))
            }
        }
    }

    override fun removeConversations(vararg topics: String) {
        topics.forEach {
            if (it.isNotBlank()) {
                removeTopic(withPrefix(it))
            }
        }
    }

    override fun updateConversations(conversations: List<ConversationApi>) {
        // A missing stored list is treated as empty, so every topic counts as new and goes through
        // addTopic.
        val knownConversations = ObjectPreference.ConversationTopics.get(preferences) ?: mutableListOf()

        conversations.forEach {
            val topic = it.notificationTopic
            // Conversations with a null or blank topic are skipped. Stored topics hold the
            // prefixed form, so the lookup compares against withPrefix(topic).
            if (topic != null && topic.isNotBlank()) {
                val listeningTopic = withPrefix(topic)
                val conversationTopic = knownConversations.find {
                    it.topic == listeningTopic
                }
                if (conversationTopic == null) {
                    addTopic(listeningTopic)
                } else if (conversationTopic.isSubscribed) {
                    subscribe(listeningTopic)
                } else if (!conversationTopic.isSubscribed){
                    unsubscribe(listeningTopic)
                }
            }
        }
    }

    private fun withPrefix(topic: String): String {
        // The prefix is added only once: "abc" becomes "conversations-abc", while
        // "conversations-abc" stays unchanged.
        return if (!topic.startsWith("conversations-")) {
            "conversations-$topic"
        } else {
            topic
        }
    }

    private fun subscribe(topic: String, func: (() -> Unit)? = null) {
        messaging.subscribeToTopic(topic).addOnSuccessListener(SubscribeSuccessListener(topic, func))
    }

    private fun addTopic(topic: String) {
        subscribe(topic) {
            ObjectPreference.ConversationTopics.add(preferences, ConversationTopic(topic, true))
        }
    }

    private fun unsubscribe(topic: String, func: (() -> Unit)? = null) {
        messaging.unsubscribeFromTopic(topic).addOnSuccessListener(UnsubscribeSuccessListener(topic, func))
    }

    /**
     * The topic is recorded through add with isSubscribed false, so a later updateConversations
     * unsubscribes it again.
     */
    private fun removeTopic(topic: String) {
        unsubscribe(topic) {
            ObjectPreference.ConversationTopics.add(preferences, ConversationTopic(topic, false))
        }
    }

    private object FirebaseInstanceProvider : () -> FirebaseMessaging {
        override fun invoke(): FirebaseMessaging {
            return FirebaseMessaging.getInstance()
        }
    }

    /**
     * Only success listeners are attached, so a failed request is neither logged here nor followed
     * by its preference write.
     */
    private class SubscribeSuccessListener(
        private val topic: String,
        private val callback: (() -> Unit)?
    ) : OnSuccessListener<Void?> {
        override fun onSuccess(result: Void?) {
            Timber.d("subscribeToTopic success: $topic")
            callback?.invoke()
        }
    }

    private class UnsubscribeSuccessListener(
        private val topic: String,
        private val callback: (() -> Unit)?
    ) : OnSuccessListener<Void?> {
        override fun onSuccess(result: Void?) {
            Timber.d("unsubscribeFromTopic success: $topic")
            callback?.invoke()
        }
    }
}
