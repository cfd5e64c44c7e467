package com.rennevex.parrotone.mapper

import com.rennevex.parrotone.models.FirebaseMessage
import com.google.firebase.database.b
import com.google.firebase.database.d

object FirebaseMessageMapper : Mapper<b, FirebaseMessage?> {

    /**
     * Returns null when the conversion throws d, so callers must handle a null result.
     */
    override fun convert(from: b): FirebaseMessage? = try {
        from.e(FirebaseMessage::class.java)
    } catch (e: d) {
        null
    }
}
