/*
 * Builds LikeInteractionItem values: fromLike turns an ObservationOrLike into an item whose
 * relation type depends on the kind of list, and withInteractionTypes copies an item, changing its
 * relation only when it moves from the Users source to the My source.
 */
package com.rennevex.parrotone.mapper

import com.rennevex.parrotone.items.LikeInteractionItem
import com.rennevex.parrotone.items.LikeInteractionItem.LikeRelationType.DoubleLike
import com.rennevex.parrotone.items.LikeInteractionItem.LikeRelationType.ILikeUser
import com.rennevex.parrotone.items.LikeInteractionItem.LikeRelationType.NoneLike
import com.rennevex.parrotone.items.LikeInteractionItem.LikeRelationType.UserLikeMe
import com.rennevex.parrotone.models.ObservationOrLike
import com.rennevex.parrotone.repository.LikeKind
import com.rennevex.parrotone.ui.profile.likesOrObservations.interactions.UserListSource

object LikeMapper {

    fun withInteractionTypes(
        from: LikeInteractionItem,
        fromInteractionType: UserListSource,
        destinyInteractionType: UserListSource
    ): LikeInteractionItem = LikeInteractionItem(
        userId = from.userId,
        username = from.username,
        userLocation = from.userLocation,
        userAvatar = from.userAvatar,
        likeRelationType = when {

            // When moving from Users to My, DoubleLike becomes ILikeUser and UserLikeMe becomes
            // NoneLike; every other combination of sources and relations keeps the relation as it
            // was.
            fromInteractionType == UserListSource.Users
                    && destinyInteractionType == UserListSource.My
                    && from.likeRelationType == DoubleLike -> ILikeUser

            fromInteractionType == UserListSource.Users
                    && destinyInteractionType == UserListSource.My
                    && from.likeRelationType == UserLikeMe -> NoneLike

            else -> from.likeRelationType
        }
    )

    /**
     * Null userId, name, location name or avatar fall back to empty strings.
     */
    fun fromLike(
        from: ObservationOrLike,
        likesType: LikeKind
    ): LikeInteractionItem = LikeInteractionItem(
        userId = from.userId ?: "",
        username = from.userName ?: "",
        userLocation = from.geolocation?.name ?: "",
        userAvatar = from.userAvatar?.original ?: "",
        likeRelationType = when {
            // For MyLiker, the reflected flag picks DoubleLike over UserLikeMe; MyLiking gives
            // ILikeUser whatever reflected holds; any other kind gives NoneLike.
            likesType == LikeKind.MyLiker && from.reflected -> DoubleLike
            likesType == LikeKind.MyLiker && !from.reflected -> UserLikeMe
            likesType == LikeKind.MyLiking -> ILikeUser
            else -> NoneLike
        }
    )
}
