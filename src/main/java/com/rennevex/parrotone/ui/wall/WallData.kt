/*
 * Holds a wall's list items and the index of its first new post.
 */
package com.rennevex.parrotone.ui.wall

import com.rennevex.parrotone.comment.list.BaseListItem

data class WallData(val wallItems: List<BaseListItem>,  val newPostIndex: Int) {
    val items get() = wallItems
    val firstNewItemIndex get() = newPostIndex
}
