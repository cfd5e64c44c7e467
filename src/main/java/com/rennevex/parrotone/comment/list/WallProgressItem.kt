package com.rennevex.parrotone.comment.list

// 3 is the view type of the progress row
data class WallProgressItem(val id: Long = Long.MIN_VALUE) : BaseListItem(3) {
    /**
     * Every row built with the default id shares the same identifier.
     */
    override fun getIdentifier(): Any = id
}
