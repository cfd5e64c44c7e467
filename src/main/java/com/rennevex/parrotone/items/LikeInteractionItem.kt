/*
 * List item for one user in a like list, keyed by userId, whose likeRelationType is a var so it
 * can be changed in place.
 */
package com.rennevex.parrotone.items

data class LikeInteractionItem(val userId: String,
                               val username: String,
                               val userLocation: String,
                               val userAvatar: String,
                               var likeRelationType: LikeRelationType): BaseListItem() {

    /**
     * Always 0, so all items share one view type.
     */
    override fun getViewType(): Int {
        return 0
    }

    override fun getIdentifier(): Any {
        return userId
    }

    enum class LikeRelationType {
        UserLikeMe,
        DoubleLike,
        ILikeUser,
        NoneLike
    }
}
