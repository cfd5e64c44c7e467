package com.rennevex.parrotone.wall.group

import com.rennevex.parrotone.contacts.adapter.ListItem
import com.rennevex.parrotone.models.GroupType
import java.util.Date

data class GroupListItem(val groupType: GroupType, var unreadPosts: Int, val lastReadDate: Date) : ListItem {
    /**
     * Identity comes from the group type alone. unreadPosts and lastReadDate are not part of it.
     */
    override fun getIdentifier() = groupType.id
}
