/*
 * Adapter whose item storage depends on SyncMode: Async hands lists to an AsyncListDiffer, which
 * diffs off the main thread and applies the result later, while Sync diffs immediately against a
 * private list. currentItems, getItemCount and the bind methods all read from whichever store the
 * mode picks. Every submit also reports the new list to the optional listener. Subclasses supply
 * the layouts and holders for each view type.
 */
package com.rennevex.parrotone.contacts.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.rennevex.parrotone.contacts.adapter.SyncMode.Async
import com.rennevex.parrotone.contacts.adapter.SyncMode.Sync
import com.rennevex.parrotone.util.inflateView

abstract class ItemAdapter<ItemType : ListItem, ViewHolderType : BaseViewHolder<ItemType>> : RecyclerView.Adapter<ViewHolderType> {

    private val syncItems: MutableList<ItemType> by lazy {
        mutableListOf()
    }

    /**
     * Lazy, so it is built on first use in submitList, after itemCallback has been initialized.
     */
    private val differ: AsyncListDiffer<ItemType> by lazy {
        AsyncListDiffer(this, itemCallback)
    }

    private val itemCallback = DiffItemCallback<ItemType>()
    private val listener: ItemsListener<ItemType>?
    private val loadType: SyncMode

    constructor(
        items: List<ItemType>,
        loadType: SyncMode = Async,
        listener: ItemsListener<ItemType>? = null,
    ) {
        this.loadType = loadType
        this.listener = listener
        // In Async mode the initial list does not show in currentItems until the differ has
        // applied it.
        submitList(items)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        createViewHolder(
            inflateView(parent, getLayoutRes(viewType)),
            viewType
        )

    abstract fun getLayoutRes(viewType: Int): Int
    abstract fun createViewHolder(view: View, viewType: Int): ViewHolderType

    private fun inflateView(viewGroup: ViewGroup, layoutRes: Int): View =
        viewGroup.inflateView(layoutRes)

    val currentItems: List<ItemType>
        get() = when (loadType) {
            Async -> differ.currentList
            Sync -> syncItems
        }

    val items: List<ItemType>
        get() = currentItems

    fun setItems(newItems: List<ItemType>) = submitList(newItems)

    override fun onBindViewHolder(holder: ViewHolderType, position: Int) {
        // Skips RecyclerView.NO_POSITION (-1).
        if (position == -1) return
        val item = currentItems[position]
        holder.bind(item)
    }

    override fun onBindViewHolder(holder: ViewHolderType, position: Int, payloads: MutableList<Any>) {
        if (position == -1) return
        val item = currentItems[position]
        holder.bindWithPayloads(item, payloads)
    }

    override fun getItemViewType(position: Int): Int =
        if (position == -1) 0 else currentItems[position].getViewType()

    /**
     * Must read the same store as currentItems, or RecyclerView would index past the end of the
     * list.
     */
    override fun getItemCount() =
        when (loadType) {
            Async -> differ.currentList.size
            Sync -> syncItems.size
        }

    fun submitList(newItems: List<ItemType>) {
        when (loadType) {
            Async -> differ.submitList(newItems)
            Sync -> {
                // ItemDiffCallback holds a copy of syncItems, so the diff stays valid after
                // clear() empties it.
                val diffResult = DiffUtil.calculateDiff(ItemDiffCallback(syncItems.toList(), newItems))
                syncItems.clear()
                syncItems.addAll(newItems)
                diffResult.dispatchUpdatesTo(this)
            }
        }
        // Called right away, so in Async mode the listener sees newItems before currentItems
        // reflects them.
        listener?.onItems(newItems)
    }

}
