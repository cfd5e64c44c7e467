/*
 * Adapter that starts with an empty list, inflates dictionary_list_view for every view type and
 * gives the same DictionaryListener to each DictionaryViewHolder it creates.
 */
package com.rennevex.parrotone.items

import android.view.View
import com.rennevex.parrotone.contacts.adapter.ItemAdapter
import com.hachi.parrotone.R

class DictionaryAdapter(private val listener: DictionaryListener): ItemAdapter<DictionaryListItem, DictionaryViewHolder>(listOf()) {

    /**
     * Callbacks passed to every holder; onItemClick also carries a View.
     */
    interface DictionaryListener {
        fun onItemSelected(item: DictionaryListItem)
        fun onItemClick(item: DictionaryListItem, view: View)
    }

    override fun getLayoutRes(viewType: Int): Int = R.layout.dictionary_list_view

    override fun createViewHolder(view: View, viewType: Int): DictionaryViewHolder = DictionaryViewHolder(view, listener)


}
