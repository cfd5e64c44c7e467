/*
 * Binds a NamedSection header by setting its name as a text resource on the section label; other
 * item types are ignored.
 */
package com.rennevex.parrotone.contact.list

import android.view.View
import android.widget.TextView
import com.rennevex.parrotone.ViewIds
import com.rennevex.parrotone.util.setTextRes

class SectionViewHolder(view: View) : BaseContactViewHolder(view) {

    override fun bind(item: ListItem) {
        if (item !is NamedSection) return
        itemView.findViewById<TextView>(ViewIds.section_tv).setTextRes(item.name)
    }
}
