/*
 * Positional diff callback for FlaggedListAdapter that matches rows by getIdentifier.
 */
package com.rennevex.parrotone.contacts.adapter

import androidx.recyclerview.widget.DiffUtil

internal class SelectionDiffCallback<T : BaseListItem>(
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

    /**
     * Also compares isSelected, so two equal items whose flags differ, say false then true, count
     * as changed and the row is rebound.
     */
    override fun areContentsTheSame(
        oldItemPosition: Int,
        newItemPosition: Int,
    ) =
        oldList[oldItemPosition] == newList[newItemPosition] &&
            oldList[oldItemPosition].isSelected == newList[newItemPosition].isSelected
}
