/*
 * Top-level functions that forward every argument, in order, to the same-named constructors in the
 * items package and add no logic of their own. Because most parameters are Strings, Longs or Ints,
 * a swapped argument still compiles, so callers must follow each signature exactly.
 */
package com.rennevex.parrotone.ui.conversation

import com.rennevex.parrotone.items.MessageStatus

/**
 * The message items under the argument names the SMS view model builds them with: the sender is
 * the message's address and the download date the time the list was built.
 */
fun OutgoingTextMessage(id: String, text: String, avatar: String, status: MessageStatus, messageTime: Long, shouldDisplayTime: Boolean,
                        recipientName: String, subscriptionId: Int, today: Long) =
    com.rennevex.parrotone.items.OutgoingTextMessage(id, text, avatar, status, messageTime, shouldDisplayTime, recipientName, subscriptionId, today)

/**
 * The outgoing movie order is text, link, imageUrl, avatar, which differs from the incoming one
 * below.
 */
fun OutgoingMovieMessage(id: String, text: String, link: String, imageUrl: String, avatar: String, status: MessageStatus, messageTime: Long,
                         shouldDisplayTime: Boolean, recipientName: String, subscriptionId: Int, today: Long) =
    com.rennevex.parrotone.items.OutgoingMovieMessage(id, text, link, imageUrl, avatar, status, messageTime, shouldDisplayTime, recipientName, subscriptionId, today)

/**
 * Incoming messages take no status argument, unlike their outgoing counterparts.
 */
fun IncomingTextMessage(id: String, text: String, avatar: String, messageTime: Long, shouldDisplayTime: Boolean, recipientName: String,
                        subscriptionId: Int, today: Long) =
    com.rennevex.parrotone.items.IncomingTextMessage(id, text, avatar, messageTime, shouldDisplayTime, recipientName, subscriptionId, today)

/**
 * Here avatar comes before imageUrl, the reverse of OutgoingMovieMessage.
 */
fun IncomingMovieMessage(id: String, text: String, link: String, avatar: String, imageUrl: String, messageTime: Long, shouldDisplayTime: Boolean,
                         recipientName: String, subscriptionId: Int, today: Long) =
    com.rennevex.parrotone.items.IncomingMovieMessage(id, text, link, avatar, imageUrl, messageTime, shouldDisplayTime, recipientName, subscriptionId, today)
