/*
 * Common holder type that binds SearchItem rows for the adapter.
 */
package com.rennevex.parrotone.search.results

import android.view.View
import com.rennevex.parrotone.contacts.adapter.BaseViewHolder

abstract class SearchViewHolder(view: View) : BaseViewHolder<SearchItem>(view)
