/*
 * Backs a mixed list of like and observation rows: viewType 0 maps to the like layout and
 * LikeViewHolder, and 1 maps to the observation layout and ObservationViewHolder. The toggle
 * methods find the row whose identifier equals the user id, change its relation type in place and
 * call notifyItemChanged with a payload key, so holders can refresh just that part. Because the
 * stored item is mutated, the value the methods return is that same list entry.
 */
package com.rennevex.parrotone.items

import android.view.View
import com.rennevex.parrotone.items.LikeInteractionItem.LikeRelationType
import com.rennevex.parrotone.items.ObservationInteractionItem.ObservationRelationType
import com.rennevex.parrotone.contacts.adapter.ItemAdapter
import com.rennevex.parrotone.ui.contacts.details.ObservedStatus
import com.rennevex.parrotone.ui.profile.likesOrObservations.interactions.UserListSource
import com.hachi.parrotone.R

class InteractionAdapter(private val listener: InteractionListener) : ItemAdapter<BaseListItem, InteractionViewHolder>(emptyList()) {

    /**
     * Any viewType other than 0 or 1 throws, here and in createViewHolder.
     */
    override fun getLayoutRes(viewType: Int): Int =
            when (viewType) {
                0 -> R.layout.like_interaction_item_view
                1 -> R.layout.observation_interaction_item_view
                else -> throw IllegalStateException("Unknown viewType  = [$viewType]")
            }

    override fun createViewHolder(itemView: View, viewType: Int): InteractionViewHolder {
        return when (viewType) {
            0 -> LikeViewHolder(itemView, listener)
            1 -> ObservationViewHolder(itemView, listener)
            else -> throw IllegalStateException("Unknown viewType  = [$viewType]")
        }
    }

    /**
     * This flips only my side of the relation and keeps theirs: UserObserveMe becomes
     * DoubleObserve, and DoubleObserve becomes UserObserveMe. Only the first matching row changes.
     * The method returns null when no observation row has this id.
     */
    fun toggleObserve(userId: String): ObservationInteractionItem? {

        items.forEachIndexed { index, item ->
            if (item is ObservationInteractionItem && item.getIdentifier() == userId) {
                item.relationType = when (item.relationType) {
                    ObservationRelationType.NoneObserve -> ObservationRelationType.IObserveUser
                    ObservationRelationType.UserObserveMe -> ObservationRelationType.DoubleObserve
                    ObservationRelationType.IObserveUser -> ObservationRelationType.NoneObserve
                    ObservationRelationType.DoubleObserve -> ObservationRelationType.UserObserveMe
                }

                // The payload tells the holder which part changed, so it can skip a full rebind.
                notifyItemChanged(index, "toggleObserveKey")

                return item
            }
        }

        return null
    }

    /**
     * With UserListSource.My, my like is toggled: NoneLike or UserLikeMe becomes ILikeUser, and
     * DoubleLike or ILikeUser becomes NoneLike. For any other source, NoneLike or UserLikeMe
     * becomes DoubleLike, and DoubleLike or ILikeUser becomes UserLikeMe. The method returns null
     * if no like row matches.
     */
    fun toggleLike(userId: String, interactionType: UserListSource): LikeInteractionItem? {

        items.forEachIndexed { index, item ->
            if (item is LikeInteractionItem && item.getIdentifier() == userId) {

                val isMylike = (interactionType == UserListSource.My)

                item.likeRelationType =

                        if (isMylike && (item.likeRelationType == LikeRelationType.NoneLike || item.likeRelationType == LikeRelationType.UserLikeMe))
                            LikeRelationType.ILikeUser
                        else if (isMylike && (item.likeRelationType == LikeRelationType.DoubleLike || item.likeRelationType == LikeRelationType.ILikeUser))
                            LikeRelationType.NoneLike

                        else if (!isMylike && (item.likeRelationType == LikeRelationType.NoneLike || item.likeRelationType == LikeRelationType.UserLikeMe))
                            LikeRelationType.DoubleLike
                        else if (!isMylike && (item.likeRelationType == LikeRelationType.DoubleLike || item.likeRelationType == LikeRelationType.ILikeUser))
                            LikeRelationType.UserLikeMe

                        else
                            LikeRelationType.NoneLike

                notifyItemChanged(index, "toggleLikeKey")

                return item
            }
        }

        return null
    }

    /**
     * Unlike toggleObserve, this sets my side from the given status instead of flipping it. For
     * example, IObserveUser with Observed stays IObserveUser. The row is still notified even when
     * nothing changes.
     */
    fun toggleObserveStatus(userId: String, observeStatus: ObservedStatus) {


        items.forEachIndexed { index, item ->
            if (item is ObservationInteractionItem && item.getIdentifier() == userId)  {
                item.relationType =
                        if (item.relationType == ObservationRelationType.NoneObserve && observeStatus == ObservedStatus.Observed)
                            ObservationRelationType.IObserveUser
                        else if (item.relationType == ObservationRelationType.UserObserveMe && observeStatus == ObservedStatus.Observed)
                            ObservationRelationType.DoubleObserve
                        else if (item.relationType == ObservationRelationType.IObserveUser && observeStatus == ObservedStatus.NotObserved)
                            ObservationRelationType.NoneObserve
                        else if (item.relationType == ObservationRelationType.DoubleObserve && observeStatus == ObservedStatus.NotObserved)
                            ObservationRelationType.UserObserveMe
                        else
                            item.relationType

                notifyItemChanged(index, "toggleObserveKey")

                // The method stops after the first matching row.
                return
            }
        }
    }

    /**
     * Callbacks the screen implements; the like and observation holders get this listener from
     * createViewHolder.
     */
    interface InteractionListener {
        fun onLikeChanged(item: LikeInteractionItem)
        fun onObserveChanged(item: ObservationInteractionItem)
        fun onUserSelected(user:String)
    }

}
