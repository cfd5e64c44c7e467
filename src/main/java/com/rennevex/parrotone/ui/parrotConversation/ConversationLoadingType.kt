package com.rennevex.parrotone.ui.parrotConversation

/**
 * Why the message list was published: a new or sent message (Loading), a change or removal
 * (Completed), older messages put in front (Refreshing).
 */
enum class ConversationLoadingType { Loading, Completed, Refreshing }

/**
 * Whether older messages are being looked up.
 */
enum class ConversationViewModelState { Idle, SearchMessages }

/**
 * What the screen's progress views show.
 */
enum class LoadingState { Loading, Idle }
