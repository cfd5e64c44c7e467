/*
 * Orders conversation items by title with compareValues, so a null title sorts first.
 */
package com.rennevex.parrotone.ui.settings.blocked

import com.rennevex.parrotone.items.SmsBlockedListItem

class ConversationComparator : Comparator<SmsBlockedListItem> {
    override fun compare(o1: SmsBlockedListItem, o2: SmsBlockedListItem): Int {
        return compareValues(o1.title, o2.title)
    }
}
