/*
 * Row holder for the loading indicator; it has no data, so bind does nothing.
 */
package com.rennevex.parrotone.search.results

import android.view.View

class ProgressViewHolder(view: View) : SearchViewHolder(view) {

  override fun bind(item: SearchItem) {
  }
}
