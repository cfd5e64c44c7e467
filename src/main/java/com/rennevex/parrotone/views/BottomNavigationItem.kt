/*
 * Builds one bottom-bar entry from an inflated layout holding an icon, a title and a badge group,
 * fills them from styled attributes and copies a single selected flag onto all three. The flag is
 * a delegated property whose observer pushes it to the child views only when its value changes, so
 * the constructor sets the views once before it applies the attribute value. The badge group hides
 * itself for a count of zero or less.
 */
package com.rennevex.parrotone.views

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.rennevex.parrotone.AttrIds
import com.rennevex.parrotone.ViewIds
import com.rennevex.parrotone.util.inflateView
import com.rennevex.parrotone.util.setVisible
import com.hachi.parrotone.R
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import timber.log.Timber

class BottomNavigationItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so this delegate
     * already exists when the init block assigns the flag.
     */
    var isItemSelected by SelectionObserver( false, this )

    init {
        inflateView(this, R.layout.bottom_navigation_item_layout, true)
        with(context.obtainStyledAttributes(attrs, AttrIds.attrGroupB)) {
            // Any failure is only logged, so the steps after the failing one are skipped while
            // recycle still runs.
            try {
                // This call is needed because the observer ignores unchanged values: with a false
                // attribute, setSelected changes nothing and the views would otherwise never get
                // their state.
                updateSelectionState()
                setSelected(this)
                setIcon(this)
                setTitle(this)
            } catch (ex: Exception) {
                // Just log
                Timber.e(ex)
            } finally {
                recycle()
            }
        }
    }

    // Refreshes the child views whenever the selection actually changes
    private class SelectionObserver(initial: Boolean, private val item: BottomNavigationItem) : ObservableProperty<Boolean>(initial) {
        override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
            if( oldValue != newValue ) item.updateSelectionState()
        }
    }

    private fun setIcon( typedArray: TypedArray ) {
        val icon: ImageView = findViewById(ViewIds.menuIcon)
        icon.setImageDrawable(typedArray.getDrawable(0))
    }

    private fun setSelected(typedArray: TypedArray) { isItemSelected = typedArray.getBoolean(1, false) }

    private fun setTitle( typedArray: TypedArray ) {
        val menuText: TextView = findViewById(ViewIds.menuText)
        menuText.text = typedArray.getString(2)
    }

    private fun updateSelectionState() {
        findViewById<ImageView>(ViewIds.menuIcon).isSelected = isItemSelected
        findViewById<TextView>(ViewIds.menuText).isSelected = isItemSelected
        findViewById<ConstraintLayout>(ViewIds.badgeGroup).isSelected = isItemSelected
    }

    fun setItemClickListener( onClickListener: OnClickListener ) = setOnClickListener(onClickListener)

    fun setBadgeCount( count: Int ) {
        // A count of 0 or less hides the group but still writes the text. For example, 150 shows
        // "99+" and 7 shows "7".
        findViewById<ConstraintLayout>(ViewIds.badgeGroup).setVisible( count > 0 )
        findViewById<TextView>(ViewIds.badgeCount).text =
            if( count > 99 ) "99+"
            else count.toString()
    }
}
