/*
 * Positional DiffUtil callback over two fixed lists, used for synchronous diffs: rows match by
 * getIdentifier and count as unchanged only when they are equal.
 */
package com.rennevex.parrotone.contacts.adapter

import androidx.recyclerview.widget.DiffUtil

internal class ItemDiffCallback<T : ListItem>(
    private val oldList: List<T>,
    private val newList: List<T>,
) : DiffUtil.Callback() {

    override fun getOldListSize() = oldList.size
    override fun getNewListSize() = newList.size
    override fun areItemsTheSame(
        oldItemPosition: Int,
        newItemPosition: Int,
    ) =
        oldList[oldItemPosition].getIdentifier() == newList[newItemPosition].getIdentifier()

    override fun areContentsTheSame(
        oldItemPosition: Int,
        newItemPosition: Int,
    ) =
        oldList[oldItemPosition] == newList[newItemPosition]

    /**
     * A null payload, which is the ListItem default, makes RecyclerView rebind the row with empty
     * payloads, so the holder does a full bind.
     */
    override fun getChangePayload(
        oldItemPosition: Int,
        newItemPosition: Int,
    ): Any? =
        oldList[oldItemPosition].getChangePayload(newList[newItemPosition])
}
