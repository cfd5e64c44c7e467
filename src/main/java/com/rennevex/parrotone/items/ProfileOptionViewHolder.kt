/*
 * Binds one profile option row: its icon, its name and a notification badge. The badge is hidden
 * when the count is zero or less, and large counts are capped in the text. A row tap reports the
 * item saved by the latest bind.
 */
package com.rennevex.parrotone.items

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.rennevex.parrotone.ViewIds
import com.rennevex.parrotone.util.setOnClick
import com.rennevex.parrotone.util.setVisible

class ProfileOptionViewHolder(view: View, private val listener: ProfileOptionsAdapter.ProfileListener) : BaseListItemViewHolder(view) {
    private lateinit var item: ProfileOptionItem

    /**
     * Items that are not ProfileOptionItem are skipped, so the row keeps its previous content.
     */
    override fun bind(item: ListItemBase) {
        if (item !is ProfileOptionItem)
            return
        this.item = item
        itemView.findViewById<ImageView>(ViewIds.option_icon_iv).setImageResource(item.iconRes)
        itemView.findViewById<TextView>(ViewIds.option_name_tv).setText(item.name)

        val count = item.notificationsCount
        val notificationCircleLayout = itemView.findViewById<ConstraintLayout>(ViewIds.badge_group)
        notificationCircleLayout.setVisible(count > 0)
        // The count decides the text: 0 or a negative number gives an empty string, 42 gives "42",
        // and 100 or more gives "99+".
        itemView.findViewById<TextView>(ViewIds.notification_count_tv).text = when {
            count <= 0 -> ""
            count in 1..99 -> count.toString()
            else -> "99+"
        }
    }

    init {
        // Registered once per holder. The item is read at tap time, so bind must run before any
        // click.
        itemView.findViewById<FrameLayout>(ViewIds.option_root)
            .setOnClick { listener.onOptionClick(item) }
    }
}
