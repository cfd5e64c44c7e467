/*
 * Rebuilds a messaging notification entry (its text, sender and time) from a message Bundle. The
 * sender becomes an androidx Person, whichever of two forms it was saved in.
 */
package com.rennevex.parrotone.models

import android.app.Person
import android.os.Bundle
import com.rennevex.parrotone.util.toNewPerson

data class NotificationMessage(val text: String, val person: androidx.core.app.Person, val timestamp: Long) {
    /**
     * These casts are unchecked, so a missing text or time key, or a value of another type, throws
     * rather than falling back to a default.
     */
    constructor(bundleMessage: Bundle) : this(
        text = bundleMessage["text"] as String,
        person = personFrom(bundleMessage),
        timestamp = bundleMessage["time"] as Long
    )

    private companion object {
        @Suppress("DEPRECATION")
        fun personFrom(bundleMessage: Bundle): androidx.core.app.Person {
            val keys = bundleMessage.keySet()
            // the sender was stored as an android.app.Person
            if (keys.contains("sender_person")) {
                return (bundleMessage["sender_person"] as Person).toNewPerson()
            }
            // otherwise the sender was stored as a Bundle
            val personBundle = bundleMessage["person"] as Bundle
            // Only name, uri, key and the two flags are read. The icon is always null, and a
            // missing or non-Boolean flag becomes false.
            return androidx.core.app.Person.Builder()
                .setName(personBundle["name"] as? CharSequence)
                .setIcon(null)
                .setUri(personBundle["uri"] as? String)
                .setKey(personBundle["key"] as? String)
                .setBot(personBundle["isBot"] as? Boolean ?: false)
                .setImportant(personBundle["isImportant"] as? Boolean ?: false)
                .build()
        }
    }
}
