package com.rennevex.parrotone.wall.group

import android.view.View
import com.rennevex.parrotone.contacts.adapter.ItemAdapter
import com.rennevex.parrotone.contacts.adapter.SyncMode
import com.rennevex.parrotone.models.GroupType
import com.hachi.parrotone.R

/**
 * Loads items synchronously, while CommentsAdapter defaults to SyncMode.Async.
 */
class GroupsAdapter(private val listener: GroupClickListener) : ItemAdapter<GroupListItem, GroupViewHolder>(items = emptyList(), loadType = SyncMode.Sync) {

    /**
     * Every row uses one layout, so viewType is ignored here and in createViewHolder.
     */
    override fun getLayoutRes(viewType: Int) = R.layout.group_item_view

    override fun createViewHolder(view: View, viewType: Int) =
        GroupViewHolder(view, listener)

    interface GroupClickListener {
        fun onGroupClick(group: GroupType)
    }
}
