/*
 * Enumerates the notification kinds, each tied to two lookup keys, a notification channel id and
 * four string resource ids: the channel's name and description and the notification's title and
 * message. Entries hold data only, so code picks a kind by comparing one of its keys and reads the
 * rest from the matched constant. Every pushKey is distinct, while listKey either repeats pushKey
 * or is empty.
 */
package com.rennevex.parrotone.models

import androidx.annotation.StringRes
import com.hachi.parrotone.R

/**
 * Argument order matters here. The last four are all Int resource ids, so swapping two of them
 * still compiles but shows the wrong text or channel label.
 */
enum class NotificationType(
    val pushKey: String,
    val listKey: String,
    val channelId: String,
    @StringRes val channelName: Int,
    @StringRes val channelDescription: Int,
    @StringRes val notificationTitle: Int,
    @StringRes val notificationMessage: Int
) {
    /**
     * As in most entries, pushKey and listKey are the same string and channelId wraps it, giving
     * profile_observer and channel_profile_observer_id.
     */
    ProfileObserver("profile_observer",
        "profile_observer",
        "channel_profile_observer_id",
        R.string.channel_profile_observer_name,
        R.string.channel_profile_observer_description,
        R.string.notification_profile_observer_title,
        R.string.notification_profile_observer_message),

    ProfileLike("profile_like",
        "profile_like",
        "channel_profile_like_id",
        R.string.channel_profile_like_name,
        R.string.channel_profile_like_description,
        R.string.notification_profile_like_title,
        R.string.notification_profile_like_message),

    /**
     * Its keys start with ProfileLike's profile_like, so telling the two apart needs a
     * whole-string comparison, since a prefix match would catch both.
     */
    ProfileLikeReflected("profile_like_reflected",
        "profile_like_reflected",
        "channel_profile_like_reflected_id",
        R.string.channel_profile_like_reflected_name,
        R.string.channel_profile_like_reflected_description,
        R.string.notification_profile_like_reflected_title,
        R.string.notification_profile_like_reflected_message),

    PostLike("post_like",
        "post_like",
        "channel_post_like_id",
        R.string.channel_post_like_name,
        R.string.channel_post_like_description,
        R.string.notification_post_like_title,
        R.string.notification_post_like_message),

    CommentLike("comment_like",
        "comment_like",
        "channel_comment_like_id",
        R.string.channel_comment_like_name,
        R.string.channel_comment_like_description,
        R.string.notification_comment_like_title,
        R.string.notification_comment_like_message),

    ProfileVisitor("profile_visitor",
        "profile_visitor",
        "channel_profile_visitor_id",
        R.string.channel_profile_visitor_name,
        R.string.channel_profile_visitor_description,
        R.string.notification_profile_visitor_title,
        R.string.notification_profile_visitor_message),

    /**
     * For text chat, listKey is empty and the message resource is R.string.empty. Its image
     * counterpart below has a message resource of its own.
     */
    PrivateMessage("chat_message",
        "",
        "channel_private_message_id",
        R.string.channel_private_message_name,
        R.string.channel_private_message_description,
        R.string.notification_private_chat_title,
        R.string.empty),

    PrivateImageMessage("chat_image_message",
        "",
        "channel_private_image_message_id",
        R.string.channel_private_image_message_name,
        R.string.channel_private_image_message_description,
        R.string.notification_private_image_chat_title,
        R.string.notification_private_image_chat_message),

    /**
     * Follows PrivateMessage, with an empty listKey, a separate channel, and R.string.empty for
     * the message.
     */
    SmsMessage("sms_message",
        "",
        "channel_sms_message_id",
        R.string.channel_sms_message_name,
        R.string.channel_sms_message_description,
        R.string.notification_sms_chat_title,
        R.string.empty),

    /**
     * The keys read friendship_invitation_received but the channel is
     * channel_invitation_receive_id, so channel ids cannot be rebuilt from pushKey by a fixed
     * rule. The accepted kind below differs the same way.
     */
    InvitationReceive(
        "friendship_invitation_received",
        "friendship_invitation_received",
        "channel_invitation_receive_id",
        R.string.channel_invitation_receive_name,
        R.string.channel_invitation_receive_description,
        R.string.notification_invitation_receive_title,
        R.string.notification_invitation_receive_message),

    InvitationAccept("friendship_invitation_accepted",
        "friendship_invitation_accepted",
        "channel_invitation_accept_id",
        R.string.channel_invitation_accept_name,
        R.string.channel_invitation_accept_description,
        R.string.notification_invitation_accept_title,
        R.string.notification_invitation_accept_message),

    MyCommentReply("my_comment_reply",
        "my_comment_reply",
        "channel_my_comment_reply_id",
        R.string.channel_my_comment_reply_name,
        R.string.channel_my_comment_reply_description,
        R.string.notification_my_comment_reply_title,
        R.string.notification_my_comment_reply_message),

    /**
     * Title and message come from the thread_owner resources, and PostThreadComment below uses the
     * thread_participant ones, so resource names here do not follow the key.
     */
    MyPostComment("my_post_comment",
        "my_post_comment",
        "channel_my_post_comment_id",
        R.string.channel_my_post_comment_name,
        R.string.channel_my_post_comment_description,
        R.string.notification_thread_owner_notification_title,
        R.string.notification_thread_owner_notification_message),

    PostThreadComment("post_thread_comment",
        "post_thread_comment",
        "channel_post_thread_comment_id",
        R.string.channel_post_thread_comment_name,
        R.string.channel_post_thread_comment_description,
        R.string.notification_thread_participant_notification_title,
        R.string.notification_thread_participant_notification_message),

    ObservedComment("observed_comment",
        "observed_comment",
        "channel_observed_comment_id",
        R.string.channel_observed_comment_name,
        R.string.channel_observed_comment_description,
        R.string.notification_observed_comment_title,
        R.string.notification_observed_comment_message),

    ObservedPost("observed_post",
        "observed_post",
        "channel_observed_post_id",
        R.string.channel_observed_post_name,
        R.string.channel_observed_post_description,
        R.string.notification_observed_post_title,
        R.string.notification_observed_post_message),

    /**
     * Has an empty listKey like the chat kinds, yet with its own title and message resources.
     */
    ProposedFriend("proposed_friend",
        "",
        "channel_proposed_friend_id",
        R.string.channel_proposed_friend_name,
        R.string.channel_proposed_friend_description,
        R.string.notification_proposed_friend_title,
        R.string.notification_proposed_friend_message),

    /**
     * Only pushKey is set: listKey and channelId are empty strings and all four resources are
     * R.string.empty.
     */
    ChatInvite("chat_invitation",
        "",
        "",
        R.string.empty,
        R.string.empty,
        R.string.empty,
        R.string.empty)
}
