/*
 * Shows one word and routes its two buttons to WordManageListener. The add icon asks to edit,
 * passing the current word and id, and the delete icon asks to remove by id.
 */
package com.rennevex.parrotone.items

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.rennevex.parrotone.ViewIds
import com.rennevex.parrotone.contacts.adapter.BaseViewHolder
import com.rennevex.parrotone.util.setOnClick

class UserWordViewHolder(view: View, listener: WordManageAdapter.WordManageListener) : BaseViewHolder<UserWordListItem>(view) {

    /**
     * Replaced on every bind. The handlers set once in init read it only at click time, so they
     * act on the currently bound word.
     */
    private lateinit var item: UserWordListItem

    init {
        itemView.findViewById<ImageView>(ViewIds.add).setOnClick {
            listener.onWordEdited(item.word, item.id)
        }

        itemView.findViewById<ImageView>(ViewIds.delete).setOnClick {
            listener.onWordRemoved(item.id)
        }
    }

    override fun bind(item: UserWordListItem) {
        this.item = item

        itemView.findViewById<TextView>(ViewIds.word) .text = item.word
    }

}
