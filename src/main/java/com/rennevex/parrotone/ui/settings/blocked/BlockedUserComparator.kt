/*
 * Orders blocked-user items by title with compareValues, so a null title sorts first.
 */
package com.rennevex.parrotone.ui.settings.blocked

import com.rennevex.parrotone.items.ParrotBlockedListItem

class BlockedUserComparator : Comparator<ParrotBlockedListItem> {
    override fun compare(o1: ParrotBlockedListItem, o2: ParrotBlockedListItem): Int {
        return compareValues(o1.title, o2.title)
    }
}
