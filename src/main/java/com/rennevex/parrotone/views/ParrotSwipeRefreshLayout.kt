/*
 * A swipe-to-refresh layout whose spinner cycles through the two logo colours, set once when it is
 * built.
 */
package com.rennevex.parrotone.views

import android.content.Context
import android.util.AttributeSet
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.hachi.parrotone.R

class ParrotSwipeRefreshLayout(ctx: Context, attr: AttributeSet?) : SwipeRefreshLayout(ctx, attr) {
    init {
        setColorSchemeResources(
            R.color.logo_light,
            R.color.logo_dark
        )
    }
}
