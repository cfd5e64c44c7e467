/*
 * A lazy delegate looks up a child view by id and caches it.
 */
package com.rennevex.parrotone.util

import android.view.View
import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView

fun <T: View> RecyclerView.ViewHolder.bindView(@IdRes id: Int) = lazy { itemView.findViewById<T>(id) }
