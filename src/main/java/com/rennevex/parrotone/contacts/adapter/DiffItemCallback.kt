/*
 * Item callback for AsyncListDiffer: rows match by getIdentifier, contents match by equals, and
 * change payloads come from the old item's getChangePayload.
 */
package com.rennevex.parrotone.contacts.adapter

import androidx.recyclerview.widget.DiffUtil

internal class DiffItemCallback<T : ListItem> : DiffUtil.ItemCallback<T>() {

    override fun areItemsTheSame(
        oldItem: T,
        newItem: T,
    ) =
        oldItem.getIdentifier() == newItem.getIdentifier()

    override fun areContentsTheSame(
        oldItem: T,
        newItem: T,
    ) =
        oldItem == newItem

    override fun getChangePayload(
        oldItem: T,
        newItem: T,
    ) =
        oldItem.getChangePayload(newItem)
}
