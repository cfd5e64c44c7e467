package com.rennevex.parrotone.views

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.RecyclerView

// Drops the adapter on detach so it no longer holds on to this view.
class MemorySafeRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    RecyclerView(context, attrs, defStyleAttr) {
    override fun onDetachedFromWindow() {
        // Clearing the adapter before the superclass detach runs means a reattached view has no
        // adapter until one is set again.
        adapter = null
        super.onDetachedFromWindow()
    }
}
