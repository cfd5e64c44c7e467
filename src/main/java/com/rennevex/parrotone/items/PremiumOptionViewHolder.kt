/*
 * Binds a premium profile option: its icon, its name and, for premium users with an end date, a
 * validity line. Tapping the root passes the bound item to the listener, so bind must have run
 * first.
 */
package com.rennevex.parrotone.items

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.rennevex.parrotone.ViewIds
import com.rennevex.parrotone.util.format
import com.rennevex.parrotone.util.hide
import com.rennevex.parrotone.util.setOnClick
import com.rennevex.parrotone.util.show
import com.hachi.parrotone.R

class PremiumOptionViewHolder(
    itemView: View,
    private val listener: ProfileOptionsAdapter.ProfileListener
) : BaseListItemViewHolder(itemView) {

    private lateinit var item: ProfileOptionPremiumItem

    init {
        itemView.findViewById<FrameLayout>(ViewIds.premium_option_root).setOnClick {
            listener.onPhotoItemClick(item)
        }
    }

    override fun bind(item: ListItemBase) {
        if (item !is ProfileOptionPremiumItem) {
            return
        }
        this.item = item
        itemView.findViewById<ImageView>(ViewIds.icon).setImageResource(item.iconRes)
        itemView.findViewById<TextView>(ViewIds.name).setText(item.name)
        // Both conditions are needed, so a premium flag without a date, or a date without the
        // flag, hides the line.
        if(item.isPremium && item.premiumValidTo!=null){
            // The localized template receives the date as a two-digit day, a two-digit month and a
            // four-digit year, separated by dots.
            itemView.findViewById<TextView>(ViewIds.premium_valid_date_tv).text =
                String.format(
                    itemView.context.getString(R.string.profile_premium_valid_to),
                    item.premiumValidTo.format("dd.MM.yyyy")
                )
            itemView.findViewById<TextView>(ViewIds.premium_valid_date_tv).show()
        }else{
            itemView.findViewById<TextView>(ViewIds.premium_valid_date_tv).hide()
        }



    }
}
