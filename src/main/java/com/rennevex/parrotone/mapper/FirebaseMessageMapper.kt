package com.rennevex.parrotone.mapper

import com.rennevex.parrotone.models.FirebaseMessage
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseException

object FirebaseMessageMapper : Mapper<DataSnapshot, FirebaseMessage?> {

    /**
     * Returns null when the conversion throws DatabaseException, so callers must handle a null result.
     */
    override fun map(from: DataSnapshot): FirebaseMessage? = try {
        from.getValue(FirebaseMessage::class.java)
    } catch (e: DatabaseException) {
        null
    }
}
