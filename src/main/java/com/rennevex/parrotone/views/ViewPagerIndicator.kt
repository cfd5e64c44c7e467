/*
 * Draws a row of dot indicators for a pager and keeps one of them selected. setupWidthViewPager
 * picks a handler for the pager type. That handler reports the page count through onSizeChanged,
 * which rebuilds the dots, and page changes through onScrolled, which moves the selection. The
 * indicators list mirrors the child views so selection can be updated without looking them up.
 */
package com.rennevex.parrotone.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.hachi.parrotone.R
import timber.log.Timber

class ViewPagerIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr),
    ScrollListener {

    /**
     * Dimensions are read from resources on first use; these holders sit above init because init
     * reads the top space and property initializers run in declaration order.
     */
    private val indicatorSizeLazy = lazy {
        resources.getDimensionPixelSize(R.dimen.view_pager_indicator_size)
    }

    private val indicatorSpaceLazy = lazy {
        resources.getDimensionPixelSize(R.dimen.view_pager_indicator_space)
    }

    private val indicatorsTopSpaceLazy = lazy {
        resources.getDimensionPixelSize(R.dimen.view_pager_indicators_top_space)
    }

    // views for manipulation
    private val indicators = mutableListOf<ImageView>()

    init {
        orientation = HORIZONTAL
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).also {
            it.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
            setPadding(paddingLeft, indicatorsTopSpace, paddingRight, paddingBottom)
        }

        gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
    }

    private fun createIndicatorView(selected: Boolean): ImageView {
        return ImageView(context).also { img ->
            img.setImageResource(R.drawable.view_pager_indicator)
            img.isSelected = selected
            img.layoutParams = LayoutParams(indicatorSize, indicatorSize).also { params ->
                params.setMargins(indicatorSpace, indicatorSpace, indicatorSpace, indicatorSpace)
            }
        }
    }

    private val indicatorSize
        get() = indicatorSizeLazy.value

    private val indicatorSpace
        get() = indicatorSpaceLazy.value

    private val indicatorsTopSpace
        get() = indicatorsTopSpaceLazy.value

    /**
     * Toggles only dots whose state is wrong. For position 2 with three dots, dots 0 and 1 end
     * unselected and dot 2 selected; a position outside the list leaves none selected.
     */
    override fun onScrolled(position: Int) {
        // select only on view need
        indicators.forEachIndexed { index, img ->
            val shouldBeSelected = index == position

            if (img.isSelected != shouldBeSelected) {
                img.isSelected = !img.isSelected
            }
        }
    }

    override fun onSizeChanged(viewPagerCount: Int, currentItem: Int) {
        Timber.d("updateIndicators: viewPagerCount = [$viewPagerCount], currentItem = [$currentItem]")
        removeAllViews() // forget all prev views
        indicators.clear() // clean to tag again all

        // With one page or none, no dots are shown, since both the child views and the list were
        // already cleared above.
        if (viewPagerCount <= 1) {
            return
        }

        // For a count of 3 and currentItem 1, this adds three dots with the second one selected.
        repeat(viewPagerCount) { index ->
            createIndicatorView(index == currentItem).also { imv ->
                indicators.add(imv) // register as indicator
                addView(imv) // view placement
            }
        }

    }


    fun setupWidthViewPager(pager: ViewGroup) {
        // The created handler is not stored here; any other ViewGroup type throws
        // RuntimeException.
        when (pager) {
            is ViewPager -> {
                PagerIndicatorHandler(pager, this)
            }
            is ViewPager2 -> {
                ViewPagerIndicatorHandler(pager, this)
            }
            else -> {
                throw RuntimeException("Unknown pager [ViewPagerIndicator.setupWithPager]")
            }
        }
    }


}
