/*
 * Chat message stored in Firebase Realtime Database, with snake_case fields matching the stored
 * keys. createdAt is excluded from serialization and reads created_at as a Long, falling back to
 * the current time.
 */
package com.rennevex.parrotone.models

import androidx.annotation.Keep
import com.google.firebase.database.Exclude
import java.util.Date

@Keep
class FirebaseMessage(
    var content: String = "",
    val created_at: Any = "",
    var image_url: String = "",
    val sender_id: String = "",
    val sender_name: String = "",
    var web_url: String = "",
    var url_checked: Boolean = false,
    var friendship: Boolean = false
) {

    // The argument names the chat screens send with: sendAllowed is kept as friendship.
    constructor(
        content: String = "",
        dateTime: Any = "",
        image_url: String = "",
        sender_id: String = "",
        senderName: String = "",
        sendAllowed: Boolean
    ) : this(content, dateTime, image_url, sender_id, senderName, friendship = sendAllowed)

    @get:Exclude
    val createdAt: Long
        get() {
                // A created_at that is not a Long, such as the default empty string, yields the
                // current time on each read.
                if (created_at is Long) {
                    return created_at
                }
            return Date().time
        }


}
