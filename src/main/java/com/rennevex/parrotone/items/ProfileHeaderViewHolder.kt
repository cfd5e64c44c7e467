/*
 * Fills the profile header row from a ProfileHeaderItem and forwards taps on the observers and
 * likes blocks to the profile listener.
 */
package com.rennevex.parrotone.items

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.rennevex.parrotone.ViewIds
import com.rennevex.parrotone.util.loadAvatar
import com.rennevex.parrotone.util.setOnClick

class ProfileHeaderViewHolder(
    view: View,
    private val listener: ProfileOptionsAdapter.ProfileListener
) : BaseListItemViewHolder(view) {

    /**
     * Click handlers are set once when the holder is created, not in bind, because they depend
     * only on the listener; observers taps call onHeaderClick and likes taps call onPremiumClick.
     */
    init {
        view.findViewById<ConstraintLayout>(ViewIds.observers_cl).setOnClick {
            listener.onHeaderClick()
        }
        view.findViewById<ConstraintLayout>(ViewIds.likes_cl).setOnClick {
            listener.onPremiumClick()
        }
    }

    override fun bind(item: ListItemBase) {
        // Any other item type is ignored, and the views keep whatever they showed before.
        if (item !is ProfileHeaderItem) return
        itemView.findViewById<ImageView>(ViewIds.avatar_iv).loadAvatar(item.avatar)
        itemView.findViewById<TextView>(ViewIds.nickname_tv).text = item.userName
        itemView.findViewById<TextView>(ViewIds.location_tv).text = item.location
        itemView.findViewById<TextView>(ViewIds.observers_count_tv).text = item.observersCount.toString()
        itemView.findViewById<TextView>(ViewIds.likes_count_tv).text = item.likesCount.toString()
    }

}
