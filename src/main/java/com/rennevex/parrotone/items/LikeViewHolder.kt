/*
 * Binds a LikeInteractionItem to a row with avatar, nickname, location and a like status icon, and
 * forwards taps on the row and on the icon to the InteractionListener. A full bind fills every
 * view, while bindWithPayloads refreshes only the icon when a toggleLikeKey payload arrives and
 * falls back to a full bind when no payload is counted. Both click listeners read the item stored
 * by the last full bind.
 */
package com.rennevex.parrotone.items

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.rennevex.parrotone.ViewIds
import com.rennevex.parrotone.items.InteractionAdapter.InteractionListener
import com.rennevex.parrotone.items.LikeInteractionItem.LikeRelationType
import com.rennevex.parrotone.util.loadAvatar
import com.rennevex.parrotone.util.setOnClick
import com.hachi.parrotone.R

class LikeViewHolder(view: View, private val listener: InteractionListener): InteractionViewHolder(view) {

    /**
     * Set only in bind; a payload update that is handled leaves it unchanged, so clicks report the
     * object from the last full bind.
     */
    private lateinit var item: LikeInteractionItem

    init {
        view.findViewById<ConstraintLayout>(ViewIds.like_root_view).setOnClick {
            listener.onUserSelected(item.userId)
        }

        view.findViewById<ImageView>(ViewIds.like_status_iv).setOnClickListener {
            listener.onLikeChanged(item)
        }
    }

    /**
     * Walks the payloads, handling nested collections through recursion, and returns true if at
     * least one non-collection payload sits at this level; counts from nested calls are not added.
     * Example: ["toggleLikeKey"] returns true and skips the full bind, while an empty list returns
     * false.
     */
    private fun processPayloads(payloads: Collection<Any?>, item: LikeInteractionItem): Boolean {
        var countPayloads = 0
        payloads.forEach { payload ->
            if (payload is Collection<*>) {
                processPayloads(payload, item)
            }
            else {
                handlePayload(payload, item)
                countPayloads++
            }
        }
        return countPayloads > 0
    }

    private fun handlePayload(payload: Any?, item: LikeInteractionItem) {
        // Only this key changes the views; any other non-collection payload does nothing but still
        // counts, so no full bind follows.
        if (payload == "toggleLikeKey") {
            updateLikeStatus(item.likeRelationType)
        }
    }

    /**
     * Icon is ic_double_like for UserLikeMe and DoubleLike and ic_like otherwise; the selected
     * state is true only for DoubleLike and ILikeUser.
     */
    private fun updateLikeStatus(relationType: LikeRelationType) {
        when(relationType) {
            LikeRelationType.UserLikeMe -> {
                itemView.findViewById<ImageView>(ViewIds.like_status_iv).setImageResource(R.drawable.ic_double_like)
                itemView.findViewById<ImageView>(ViewIds.like_status_iv).isSelected = false
            }
            LikeRelationType.DoubleLike -> {
                itemView.findViewById<ImageView>(ViewIds.like_status_iv).setImageResource(R.drawable.ic_double_like)
                itemView.findViewById<ImageView>(ViewIds.like_status_iv).isSelected = true
            }
            LikeRelationType.ILikeUser -> {
                itemView.findViewById<ImageView>(ViewIds.like_status_iv).setImageResource(R.drawable.ic_like)
                itemView.findViewById<ImageView>(ViewIds.like_status_iv).isSelected = true
            }
            LikeRelationType.NoneLike -> {
                itemView.findViewById<ImageView>(ViewIds.like_status_iv).setImageResource(R.drawable.ic_like)
                itemView.findViewById<ImageView>(ViewIds.like_status_iv).isSelected = false
            }
        }
    }

    /**
     * Items of any other type are ignored and the row keeps its previous data.
     */
    override fun bind(item: BaseListItem) {
        if (item is LikeInteractionItem) {
            this.item = item
            itemView.findViewById<ImageView>(ViewIds.like_avatar_iv).loadAvatar(item.userAvatar)
            itemView.findViewById<TextView>(ViewIds.like_nickname_tv).text = item.username
            itemView.findViewById<TextView>(ViewIds.like_location_tv).text = item.userLocation
            updateLikeStatus(item.likeRelationType)
        }
    }

    override fun bindWithPayloads(item: BaseListItem, payloads: MutableList<Any>) {
        if (item is LikeInteractionItem) {
            // An empty payload list yields false here and leads to a full bind.
            if (!processPayloads(payloads, item)) {
                bind(item)
            }
        }
    }
}
