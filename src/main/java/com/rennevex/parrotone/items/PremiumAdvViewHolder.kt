/*
 * Shows or hides the seven container from a BooleanSection's enabled flag; any other item leaves
 * the view untouched.
 */
package com.rennevex.parrotone.items

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.rennevex.parrotone.ViewIds

class PremiumAdvViewHolder(view: View) : AbstractMessageViewHolder(view) {
  override fun bind(item: IntegerListItem) {
    if (item !is BooleanSection) return

    itemView.findViewById<ConstraintLayout>(ViewIds.seven).isVisible = item.enabled
  }
}
