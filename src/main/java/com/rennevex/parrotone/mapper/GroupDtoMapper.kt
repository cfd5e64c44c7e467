/*
 * Turns group DTOs into list items, keeping only those whose id matches a known GroupType id and
 * dropping the rest after a debug log; the output keeps the input order.
 */
package com.rennevex.parrotone.mapper

import com.rennevex.parrotone.wall.group.GroupListItem
import com.rennevex.parrotone.models.GroupType
import com.rennevex.parrotone.models.dto.GroupDto
import java.util.Date
import timber.log.Timber

object GroupDtoMapper : Mapper<List<GroupDto>, List<GroupListItem>> {

    override fun map(from: List<GroupDto>): List<GroupListItem> {
        val list = ArrayList<GroupListItem>()

        from.forEach {
            // The id-to-type map is rebuilt for every DTO, and if two GroupType values shared an
            // id, associateBy would keep the last one.
            val groupType = GroupType.values().associateBy { type -> type.id }[it.id]

            val entry = when {
                // A missing unread counter defaults to 0, and a missing lastReadAt defaults to the
                // time of mapping.
                groupType != null -> GroupListItem(
                    groupType = groupType,
                    unreadPosts = it.unreadPostCounter ?: 0,
                    lastReadDate = it.lastReadAt ?: Date()
                )
                else -> {
                    Timber.d("GroupsDtoToGroupsListMapper: unrecognized groupType type: [${it.id}]")
                    null
                }
            }

            entry?.let(list::add)
        }

        return list
    }

}
