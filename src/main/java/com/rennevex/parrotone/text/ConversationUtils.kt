package com.rennevex.parrotone.text

import android.content.Context
import android.provider.Telephony

/**
 * Queries the SMS provider, so it blocks the calling thread.
 */
object ConversationUtils {

    /**
     * The SMS provider's thread id for [address], created when the address has no thread yet.
     */
    fun getOrCreateConversationId(context: Context, address: String): Long =
        Telephony.Threads.getOrCreateThreadId(context, address)
}
