/*
 * Shows one observation entry, with avatar, username and location, plus an observe toggle whose
 * selected state follows the item's relation type. A full bind sets every field. A payload bind
 * goes through handlePayloads, which refreshes only the toggle for the toggleObserveKey payload
 * and falls back to a full bind when no plain payload was seen. Clicks on the row and on the
 * toggle report the stored item to InteractionAdapter.InteractionListener.
 */
package com.rennevex.parrotone.items

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.rennevex.parrotone.ViewIds
import com.rennevex.parrotone.items.ObservationInteractionItem.ObservationRelationType
import com.rennevex.parrotone.util.loadAvatar
import com.rennevex.parrotone.util.setOnClick

class ObservationViewHolder(
    view: View, private val listener: InteractionAdapter.InteractionListener
) : InteractionViewHolder(view) {

    /**
     * Set only in bind and read by both click listeners, so a click before the first bind throws
     * because it is lateinit.
     */
    private lateinit var item: ObservationInteractionItem

    init {
        itemView.findViewById<ConstraintLayout>(ViewIds.v4).setOnClick {
            listener.onUserSelected(item.userId)
        }
        itemView.findViewById<ImageView>(ViewIds.w4).setOnClickListener {
            // The whole item is passed, so the listener also gets its current relationType.
            listener.onObserveChanged(item)
        }
    }

    override fun bind(item: BaseListItem) {
        if (item !is ObservationInteractionItem) return
        this.item = item
        val image = itemView.findViewById<ImageView>(ViewIds.s4)
        image.loadAvatar(item.avatar)
        val tvUserName = itemView.findViewById<TextView>(ViewIds.u4)
        tvUserName.text = item.username
        val tvLocation = itemView.findViewById<TextView>(ViewIds.t4)
        tvLocation.text = item.location
        updateObserveState(item.relationType)
    }

    override fun bindWithPayloads(item: BaseListItem, payloads: MutableList<Any>) {
        if (item !is ObservationInteractionItem) return
        val handled = handlePayloads(payloads, item)
        // An empty payload list, or one holding only nested collections such as
        // [["toggleObserveKey"]], returns false and triggers a full bind, even though the nested
        // key was already applied.
        if (!handled) {
            bind(item)
        }
    }

    // Nested payload collections are handled recursively but not counted
    private fun handlePayloads(
        payloads: Collection<*>,
        item: ObservationInteractionItem
    ): Boolean {
        var processed = 0
        val iterator = payloads.iterator()
        while (iterator.hasNext()) {
            val payload = iterator.next()
            if (payload is Collection<*>) {
                handlePayloads(payload, item)
            } else {
                // Every non-collection payload is counted, including ones handlePayload ignores,
                // so ["other"] returns true and skips the full bind without changing any view.
                handlePayload(payload, item)
                processed++
            }
        }
        return processed > 0
    }

    private fun handlePayload(payload: Any?, item: ObservationInteractionItem) {
        when (payload) {
            "toggleObserveKey" -> updateObserveState(item.relationType)
        }
    }

    private fun updateObserveState(relationType: ObservationRelationType) {
        when (relationType) {
            // Relation types in which this user observes the other select the toggle, the other
            // two deselect it, and any remaining type leaves isSelected as it was.
            ObservationRelationType.IObserveUser, ObservationRelationType.DoubleObserve -> itemView.findViewById<ImageView>(
                ViewIds.w4
            ).isSelected = true
            ObservationRelationType.UserObserveMe, ObservationRelationType.NoneObserve -> itemView.findViewById<ImageView>(
                ViewIds.w4
            ).isSelected = false
            else -> {
            }
        }
    }
}
