/*
 * Stores a recipient's address and update time, and derives a readable name from a recipient and
 * its linked contacts.
 */
package com.rennevex.parrotone.models.clientSms

import android.telephony.PhoneNumberUtils
import java.util.Locale

data class RecipientEntity(
    var recipientId: Long,
    var creatorId: String? = null,
    var address: String,
    var lastUpdate: Long
) {

    companion object {
        fun getDisplayName(recipientWithData: RecipientWithData?): String {
            // Prefer the first contact's non-blank name, otherwise the formatted address
            val contactName = recipientWithData?.contacts?.firstOrNull()?.contact?.name
            val contact: String? = if (contactName != null && contactName.isNotBlank()) {
                contactName
            } else {
                // Formats using the device locale's country; if the recipient or its address is
                // null, the literal Unknown is formatted instead.
                PhoneNumberUtils.formatNumber(
                    recipientWithData?.recipient?.address ?: "Unknown",
                    Locale.getDefault().country
                )
            }

            // formatNumber returns null when it cannot format its input, so Unknown is the final
            // fallback.
            return contact ?: "Unknown"
        }
    }
}
