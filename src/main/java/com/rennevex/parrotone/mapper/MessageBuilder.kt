/*
 * Holds six singleton builders that each turn a FirebaseMessage, sender avatar, key, status and
 * download time into one concrete MessageItem. MessageMapper picks the builder: LinkBuilder,
 * OutgoingImageBuilder and OutgoingTextBuilder serve messages whose sender matches the current
 * user, and WebLinkBuilder, TextBuilder and PhotoBuilder serve the rest. On each side the choice
 * is text when image_url is blank, photo when content is blank, and a link item otherwise. All
 * builders take the same parameters, but each passes on only the fields its item type accepts.
 */
package com.rennevex.parrotone.mapper

import com.rennevex.parrotone.items.IncomingMovieMessage
import com.rennevex.parrotone.items.IncomingPhotoMessage
import com.rennevex.parrotone.items.IncomingTextMessage
import com.rennevex.parrotone.items.MessageItem
import com.rennevex.parrotone.items.MessageStatus
import com.rennevex.parrotone.items.OutgoingMovieMessage
import com.rennevex.parrotone.items.OutgoingPhotoMessage
import com.rennevex.parrotone.items.OutgoingTextMessage
import com.rennevex.parrotone.models.FirebaseMessage

/**
 * Each builder turns a FirebaseMessage into one concrete MessageItem. The message id comes from
 * the key argument, not from the message. Every item is built with _showDate = false.
 */
sealed class MessageBuilder {

    /**
     * Chosen for the current user's messages when both image_url and content are non-blank;
     * web_url becomes the link and image_url the thumbnail.
     */
    object LinkBuilder : MessageBuilder() {
        fun build(
            firebaseMessage: FirebaseMessage,
            messageSenderAvatar: String,
            key: String,
            messageStatus: MessageStatus,
            downloadDate: Long
        ): MessageItem = OutgoingMovieMessage(
            _id = key,
            message = firebaseMessage.content,
            url = firebaseMessage.web_url,
            thumbnail = firebaseMessage.image_url,
            _avatar = messageSenderAvatar,
            status = messageStatus,
            _date = firebaseMessage.createdAt,
            _downloadDate = downloadDate,
            _showDate = false,
            _senderId = firebaseMessage.sender_id
        )

    }

    /**
     * Chosen for the current user's messages whose content is blank, so only image_url is passed
     * on as the photo, and no text.
     */
    object OutgoingImageBuilder : MessageBuilder() {
        fun build(
            firebaseMessage: FirebaseMessage,
            messageSenderAvatar: String,
            key: String,
            messageStatus: MessageStatus,
            downloadDate: Long
        ): MessageItem =

            OutgoingPhotoMessage(
                _id = key,
                photoUrl = firebaseMessage.image_url,
                _avatar = messageSenderAvatar,
                status = messageStatus,
                _date = firebaseMessage.createdAt,
                _downloadDate = downloadDate,
                _showDate = false,
                _senderId = firebaseMessage.sender_id
            )
    }

    /**
     * Text-only variant, chosen when image_url is blank. It builds an
     * OutgoingTextMessage.
     */
    object OutgoingTextBuilder : MessageBuilder() {
        /**
         * Any image_url is left out of the item; the status, avatar and content are passed on.
         */
        fun build(
            firebaseMessage: FirebaseMessage,
            messageSenderAvatar: String,
            key: String,
            messageStatus: MessageStatus,
            downloadDate: Long
        ): MessageItem = OutgoingTextMessage(
            _id = key,
status = messageStatus,
_avatar = messageSenderAvatar,
message = firebaseMessage.content,
_date = firebaseMessage.createdAt,
_downloadDate = downloadDate,
_showDate = false,
_senderId = firebaseMessage.sender_id
        )
    }

    /**
     * Counterpart of LinkBuilder for messages from other users; IncomingMovieMessage is built
     * without a status argument, so messageStatus does not reach the item.
     */
    object WebLinkBuilder : MessageBuilder() {
        fun build(
            firebaseMessage: FirebaseMessage,
            messageSenderAvatar: String,
            key: String,
            messageStatus: MessageStatus,
            downloadDate: Long
        ): MessageItem =
            IncomingMovieMessage(
                _id = key,
                message = firebaseMessage.content,
                url = firebaseMessage.web_url,
                _avatar = messageSenderAvatar,
                thumbnail = firebaseMessage.image_url,
                _date = firebaseMessage.createdAt,
                _downloadDate = downloadDate,
                _showDate = false,
                _senderId = firebaseMessage.sender_id
            )
    }

    /**
     * Chosen for other users' messages with a blank image_url; IncomingTextMessage is built
     * without a status argument.
     */
    object TextBuilder : MessageBuilder() {
        fun build(
            firebaseMessage: FirebaseMessage,
            messageSenderAvatar: String,
            key: String,
            messageStatus: MessageStatus,
            downloadDate: Long
        ): MessageItem =

            IncomingTextMessage(
                _id = key,
                message = firebaseMessage.content,
                _avatar = messageSenderAvatar,
                _date = firebaseMessage.createdAt,
                _downloadDate = downloadDate,
                _showDate = false,
                _senderId = firebaseMessage.sender_id
            )
    }

    /**
     * Chosen for other users' messages whose content is blank but whose image_url is not; only
     * image_url goes into the item, as photoUrl.
     */
    object PhotoBuilder : MessageBuilder() {
        fun build(
            firebaseMessage: FirebaseMessage,
            messageSenderAvatar: String,
            key: String,
            messageStatus: MessageStatus,
            downloadDate: Long
        ): MessageItem =


            IncomingPhotoMessage(
                _id = key,
                _avatar = messageSenderAvatar,
                photoUrl = firebaseMessage.image_url,
                _date = firebaseMessage.createdAt,
                _downloadDate = downloadDate,
                _showDate = false,
                _senderId = firebaseMessage.sender_id
            )
    }
}
