package com.rennevex.parrotone.ui.settings.blocked

import com.rennevex.parrotone.items.BlockedUserItem

/**
 * Orders by title; compareValues puts null titles first.
 */
class BlockedUserComparator : Comparator<BlockedUserItem> {
    override fun compare(o1: BlockedUserItem, o2: BlockedUserItem): Int {
        return compareValues(o1.title, o2.title)
    }
}
