/*
 * Closed set of one-off screen effects: show dialog or navigate.
 */
package com.rennevex.parrotone.ui.parrotConversation

sealed class ConversationEffect {
    object ShowDialogEffect : ConversationEffect()
    object NavigateEffect : ConversationEffect()
}
