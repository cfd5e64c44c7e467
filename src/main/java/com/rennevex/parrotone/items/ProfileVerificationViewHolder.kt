/*
 * Shows a row of verification badges, one per auth provider named in the item, between two divider
 * lines that isHelpLinesEnable shows or hides.
 */
package com.rennevex.parrotone.items

import android.view.View
import android.widget.ImageView
import com.rennevex.parrotone.ViewIds
import com.rennevex.parrotone.ui.contacts.details.AuthProvider

class ProfileVerificationViewHolder(view: View): BaseListItemViewHolder(view) {

    /**
     * Items other than ProfileVerificationItem are ignored.
     */
    override fun bind(item: ListItemBase) {
        if (item is ProfileVerificationItem) {
            // Dividers become INVISIBLE rather than GONE, so they keep their space; both follow
            // the same flag.
            itemView.findViewById<View>(ViewIds.top_divider).visibility = if (!item.isHelpLinesEnable) View.INVISIBLE else View.VISIBLE
            itemView.findViewById<View>(ViewIds.bottom_divider).visibility = if (item.isHelpLinesEnable) View.VISIBLE else View.INVISIBLE
            // Each badge is VISIBLE when the list holds that provider's value string and GONE
            // otherwise, so absent badges take no space; an empty list hides all four.
            itemView.findViewById<ImageView>(ViewIds.verified_facebook).visibility = if (item.verifications.contains(AuthProvider.Facebook.value)) View.VISIBLE else View.GONE
            itemView.findViewById<ImageView>(ViewIds.verified_google).visibility = if (item.verifications.contains(AuthProvider.Google.value)) View.VISIBLE else View.GONE
            itemView.findViewById<ImageView>(ViewIds.verified_phone).visibility = if (item.verifications.contains(AuthProvider.Phone.value)) View.VISIBLE else View.GONE
            itemView.findViewById<ImageView>(ViewIds.verified_email).visibility = if (item.verifications.contains(AuthProvider.Email.value)) View.VISIBLE else View.GONE
        }
    }
}
