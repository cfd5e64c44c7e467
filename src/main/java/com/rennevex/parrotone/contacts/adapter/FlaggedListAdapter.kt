/*
 * Adapter that keeps its items in a plain list and tracks one selected position, setting that
 * item's isSelected flag when selection is enabled. submitList diffs the old and new lists
 * synchronously with SelectionDiffCallback, swaps the contents, dispatches the updates and then
 * resets the selection to position 0. selectPosition clears every flag, flags the item at the
 * wrapped position and redraws all rows with notifyDataSetChanged. Subclasses supply the layout
 * and holder for each view type, and the items choose that type.
 */
package com.rennevex.parrotone.contacts.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.rennevex.parrotone.util.inflateView
import com.rennevex.parrotone.util.smaller

abstract class FlaggedListAdapter<ItemType : BaseListItem, ViewHolderType : BaseViewHolder<ItemType>> :
    RecyclerView.Adapter<ViewHolderType> {

    /**
     * This is updated even when selectable is false, so getSelectedPosition still reports the last
     * requested position.
     */
    private var selectedPosition = 0
    /**
     * Null when the list is empty or selection is disabled.
     */
    var selectedItem: ItemType? = null
        private set

    private val items: MutableList<ItemType> by lazy {
        mutableListOf()
    }

    private val differ: AsyncListDiffer<ItemType> by lazy {
        AsyncListDiffer(this, itemCallback)
    }

    private val itemCallback = DiffItemCallback<ItemType>()
    private val listener: ItemsListener<ItemType>?
    private val selectable: Boolean

    // Wraps the position into the range of the current items, also for negative values
    private fun wrapPosition(pos: Int): Int =
        if (itemCount == 0) 0 else ((pos smaller itemCount) % itemCount).let { if (it < 0) it + itemCount else it }

    constructor(
        items: List<ItemType>,
        listener: ItemsListener<ItemType>? = null,
        selectable: Boolean,
    ) {
        this.listener = listener
        this.selectable = selectable
        // Runs after all property initializers, so items and the listener are ready when the first
        // diff runs.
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
        get() = items

    override fun onBindViewHolder(holder: ViewHolderType, position: Int) {
        // Skips RecyclerView.NO_POSITION (-1) instead of indexing the list.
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

    override fun getItemCount() =
        items.size

    fun submitList(newItems: List<ItemType>) {
        // Computed before clear(), while items still holds the old contents, because the callback
        // reads that same list.
        val diffResult = DiffUtil.calculateDiff(SelectionDiffCallback(items, newItems))
        items.clear()
        items.addAll(newItems)
        diffResult.dispatchUpdatesTo(this)
        selectedItem = if (newItems.isNotEmpty() && selectable) {
            newItems.first().apply {
                isSelected = true
            }
        } else {
            null
        }
        // Every submit moves the selection back to the first item, flagging it again and, when
        // selectable, redrawing all rows.
        selectPosition(0)
        listener?.onItems(newItems)
    }

    fun getSelectedPosition() = selectedPosition

    fun setSelectedPosition(position: Int) = selectPosition(position)

    fun selectPosition(position: Int) {
        selectedPosition = wrapPosition(position)
        if (!selectable) return
        this.currentItems.forEach { it.isSelected = false }
        selectedItem = if (currentItems.size > selectedPosition) {
            currentItems[selectedPosition].apply {
                isSelected = true
            }
        } else {
            null
        }
        notifyDataSetChanged()
    }

}
