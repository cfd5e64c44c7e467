/*
 * Closed set of three screen states: idle, sent, initial.
 */
package com.rennevex.parrotone.ui.parrotConversation

sealed class ConversationState {
    object Idle : ConversationState()
    object Sent : ConversationState()
    object Initial : ConversationState()
}
