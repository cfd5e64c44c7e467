/*
 * Orders hint items by position, highest first; used to sort phrase hints.
 */
package com.rennevex.parrotone.conversation

import com.rennevex.parrotone.items.HintListItem

class HintComparator<T : HintListItem> : Comparator<T> {
    override fun compare(e1: T, e2: T): Int {
        return compareValues(e2.position, e1.position)
    }
}
