/*
 * Holds the list items shown on a post's details screen.
 */
package com.rennevex.parrotone.ui.post.details

import com.rennevex.parrotone.comment.list.BaseListItem

data class PostDetails(
    val listItems: List<BaseListItem>
)
