/*
 * Lists user words with the list_view_manage_word layout and starts empty. Each UserWordViewHolder
 * gets the listener, whose edit and remove callbacks report a row position.
 */
package com.rennevex.parrotone.items

import android.view.View
import com.rennevex.parrotone.contacts.adapter.ItemAdapter
import com.hachi.parrotone.R

class WordManageAdapter(private val listener: WordManageListener) :
    ItemAdapter<UserWordListItem, UserWordViewHolder>(listOf()) {
    interface WordManageListener {
        fun onWordEdited(text: String, position: Int)
        fun onWordRemoved(position: Int)
    }

    override fun getLayoutRes(viewType: Int) = R.layout.list_view_manage_word

    override fun createViewHolder(view: View, viewType: Int) =
        UserWordViewHolder(
            view,
            listener
        )
}
