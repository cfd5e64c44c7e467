/*
 * Profile header data whose instances all share one fixed identifier; getViewType returns the
 * inherited span value instead of VIEW_TYPE.
 */
package com.rennevex.parrotone.items

data class ProfileHeaderItem(
    val userName: String,
    val location: String,
    val avatar: String,
    val observersCount: Int,
    val likesCount: Int
) : ListItemBase(VIEW_TYPE) {

    override fun getIdentifier(): Any = "userViewItemId"

    override fun getViewType(): Int = span

    companion object {
        const val VIEW_TYPE = 1
    }
}
