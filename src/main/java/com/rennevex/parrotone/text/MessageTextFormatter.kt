package com.rennevex.parrotone.text

import android.util.Base64

/**
 * Chat message text as stored in the conversation database: Base64 of its UTF-8 bytes. Message
 * bodies, push payloads and conversation snippets all carry the stored form.
 */
object MessageTextFormatter {

    /**
     * NO_WRAP keeps the stored form on a single line, and decode uses the same flag.
     */
    fun encode(content: String): String =
        Base64.encodeToString(content.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)

    /**
     * Text that is not valid Base64 makes Base64.decode throw IllegalArgumentException, and
     * nothing here catches it.
     */
    fun decode(content: String): String =
        String(Base64.decode(content, Base64.NO_WRAP), Charsets.UTF_8)

    /**
     * A typed reply in the stored form.
     */
    fun format(content: String): String = encode(content)

    /**
     * The readable text of a stored message body, for a notification.
     */
    fun getPrettifiedMessageBody(message: String): String = decode(message)

    /**
     * The readable text of a stored conversation snippet; an empty snippet stays empty.
     */
    fun formatSnippet(snippet: String): String = decode(snippet)
}
