/*
 * Supplies the FirebaseAuth singleton as a function, so it can initialise a lazy property.
 */
package com.rennevex.parrotone.ui.settings

import com.google.firebase.auth.FirebaseAuth

internal object FirebaseAuthProvider : () -> FirebaseAuth  {

    override fun invoke(): FirebaseAuth {
        return FirebaseAuth.getInstance()
    }
}
