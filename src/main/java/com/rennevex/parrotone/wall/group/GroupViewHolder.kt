package com.rennevex.parrotone.wall.group

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.rennevex.parrotone.ViewIds
import com.rennevex.parrotone.contacts.adapter.BaseViewHolder
import com.rennevex.parrotone.util.setOnClick
import com.google.android.material.card.MaterialCardView
import com.hachi.parrotone.R

class GroupViewHolder(view: View, private val listener: GroupsAdapter.GroupClickListener) : BaseViewHolder<GroupListItem>(view) {

    /**
     * Set in bind. The click handler from init reads it, so a click before the first bind throws.
     */
    private lateinit var item: GroupListItem

    init {
        // Registered once per holder. Reading item at click time follows the holder as it is
        // rebound to other groups.
        itemView.findViewById<MaterialCardView>(ViewIds.group_root).setOnClick { listener.onGroupClick(item.groupType) }
    }

    override fun bind(item: GroupListItem) {
        this.item = item
        itemView.findViewById<ImageView>(ViewIds.group_image).setImageResource(item.groupType.image)
        itemView.findViewById<TextView>(ViewIds.group_title).setText(item.groupType.title)

        // A count of zero or less hides the badge, and GONE also frees its space.
        if (item.unreadPosts > 0) {
            itemView.findViewById<TextView>(ViewIds.unread_posts_tv).visibility = View.VISIBLE
            itemView.findViewById<TextView>(ViewIds.unread_posts_tv).text = String.format(
                when (item.unreadPosts) {
                    1 -> itemView.context.getString(R.string.group_one_new_post)
                    2, 3, 4 -> itemView.context.getString(R.string.group_two_three_four_new_posts)
                    else -> itemView.context.getString(R.string.group_more_than_four_new_posts)
                }, item.unreadPosts
            )
        } else itemView.findViewById<TextView>(ViewIds.unread_posts_tv).visibility = View.GONE
    }
}
