package com.rennevex.parrotone.firebase

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener

/**
 * A [ValueEventListener] whose events do nothing unless overridden.
 */
interface ValueEventListenerAdapter : ValueEventListener {
    override fun onDataChange(snapshot: DataSnapshot) {}

    override fun onCancelled(error: DatabaseError) {}
}
