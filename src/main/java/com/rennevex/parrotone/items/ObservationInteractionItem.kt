package com.rennevex.parrotone.items

/**
 * relationType is a var, so it can change after the item is built, unlike the other
 * fields.
 */
data class ObservationInteractionItem(
    val userId: String,
    val username: String,
    val location: String,
    val avatar: String,
    var relationType: ObservationRelationType,
) : BaseListItem() {
    override fun getIdentifier(): Any = userId

    override fun getViewType(): Int = VIEW_TYPE

    companion object {
        /**
         * This value is also 1, the same as ProfileHeaderItem.VIEW_TYPE.
         */
        const val VIEW_TYPE = 1
    }

    enum class ObservationRelationType {
        UserObserveMe, DoubleObserve, IObserveUser, NoneObserve,
    }
}
