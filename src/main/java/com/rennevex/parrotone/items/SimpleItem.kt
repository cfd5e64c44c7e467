/*
 * Base list item whose view type is fixed by the constructor argument.
 */
package com.rennevex.parrotone.items

import com.rennevex.parrotone.contacts.adapter.ListItem

abstract class SimpleItem(private val mViewType: Int) : ListItem {
    override fun getViewType(): Int {
        return mViewType
    }
}
