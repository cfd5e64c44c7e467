/*
 * Runs a bottom navigation bar made of BottomNavigationItem children plus a separate wall entry,
 * keeps one selected id and tells a weakly held listener about changes. Clicks on any item, the
 * wall container or the wall icon all reach onClick, which maps the wall container to the wall
 * icon's id and writes the selected id. Every write passes through an observer that either reports
 * a re-click of the same id or reports the change and refreshes every item's selected look.
 * Construction collects the items, wires the clicks and then clicks the wall entry, so the wall
 * starts selected. selectMenuItem and setBadgeCount map a start position to one of four fixed item
 * ids.
 */
package com.rennevex.parrotone.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.rennevex.parrotone.ViewIds
import com.rennevex.parrotone.ui.main.MainActivity
import com.rennevex.parrotone.util.inflateView
import com.hachi.parrotone.R
import java.lang.ref.WeakReference
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class BottomNavigationView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr), View.OnClickListener {

    /**
     * When this is true, writing the already selected id is reported as a selection from that id
     * to itself instead of as a re-click, and the item states are refreshed.
     */
    private var didUserLeftActivity = false

    interface OnNavigationItemSelectedListener {
        fun onNavigationItemSelected( oldItemId: Int, newItemId: Int )
        fun onNavigationItemReClick( id: Int )
    }

    /**
     * The listener is held weakly, so the caller must keep its own reference or the callbacks stop
     * without notice. It stays null until a listener is set, so changes made during construction
     * reach no listener.
     */
    private var listenerRef: WeakReference<OnNavigationItemSelectedListener>? = null
    private val itemRefs: MutableList<WeakReference<BottomNavigationItem>> = mutableListOf()
    private var currentSelectedItemId by SelectedItemObserver( 0, this )

    init {
        inflateView(this, R.layout.bottom_navigation_view_layout, true)
        collectItemViews()
        findViewById<View>( ViewIds.menuItemWall ).setOnClickListener(this)
        findViewById<ImageView>( ViewIds.wallIcon ).setOnClickListener(this)
        // This goes through onClick, so the wall icon's id becomes the starting selection and
        // replaces any item that was marked selected in its attributes.
        findViewById<View>( ViewIds.menuItemWall ).performClick()
    }

    // Reports a re-click of the current item or a change of selection to the listener
    private class SelectedItemObserver(initial: Int, private val view: BottomNavigationView ) :
        ObservableProperty<Int>(initial) {
        override fun afterChange(
            property: KProperty<*>,
            oldValue: Int,
            newValue: Int
        ) {
            // ObservableProperty calls afterChange on every assignment, even an equal one, which
            // is what lets a repeated click be told apart from a change here.
            if( oldValue == newValue && !view.didUserLeftActivity ) view.listenerRef?.get()?.onNavigationItemReClick(newValue)
            else {
                view.listenerRef?.get()?.onNavigationItemSelected(oldValue, newValue)
                view.updateItemStates()
            }
        }
    }

    private fun updateItemStates() {
        // An item is selected only when its view id equals the current id; items that have already
        // been garbage collected are skipped.
        itemRefs.forEach { ref -> ref.get()?.let { it.isItemSelected = currentSelectedItemId == it.id } }
        with(findViewById<ImageView>(ViewIds.wallIcon)) {
            // Inside with, id is the wall icon's id, which is the value resolveSelectableId stores
            // for both wall click targets.
            val isWallSelectedItem = currentSelectedItemId == id
            isSelected = isWallSelectedItem
            this@BottomNavigationView.findViewById<TextView>(ViewIds.wallText).isSelected = isWallSelectedItem
            this@BottomNavigationView.findViewById<ImageView>(ViewIds.wallBackground).isSelected = isWallSelectedItem
        }

    }

    /**
     * This looks only at direct children of the root container. If several items start selected,
     * the last one in child order wins, and each such write already runs the observer.
     */
    private fun collectItemViews() {
        for( index in 0 until findViewById<ConstraintLayout>(ViewIds.rootView).childCount ) {
            val childView = findViewById<ConstraintLayout>(ViewIds.rootView).getChildAt(index)
            if( childView is BottomNavigationItem ) {
                if( childView.isItemSelected ) currentSelectedItemId = childView.id
                childView.setItemClickListener(this)
                itemRefs.add( WeakReference( childView ) )
            }
        }
    }

    // The wall menu item is tracked through the id of its icon
    private fun resolveSelectableId( viewId: Int ): Int {
        return if( viewId == findViewById<View>(ViewIds.menuItemWall).id ) findViewById<ImageView>(ViewIds.wallIcon).id
        else viewId
    }

    fun getSelectedItem() = currentSelectedItemId

    override fun onClick(view: View) {
        currentSelectedItemId = resolveSelectableId(view.id)
    }

    fun setDidUserLeftActivity( didUserLeftActivity: Boolean ) {
        this.didUserLeftActivity = didUserLeftActivity
    }

    fun setOnNavigationItemSelectedListener( listener: OnNavigationItemSelectedListener ) {
        listenerRef = WeakReference(listener)
    }

    fun selectMenuItem( select: MainActivity.StartPosition ) {
        when(select){
            // performClick reaches onClick through the listener set in collectItemViews, so the
            // listener is notified exactly as it is for a tap.
            MainActivity.StartPosition.Contacts -> findViewById<BottomNavigationItem>(ViewIds.menuItemFirst).performClick()
            MainActivity.StartPosition.Search -> findViewById<BottomNavigationItem>(ViewIds.menuItemSecond).performClick()
            MainActivity.StartPosition.Messages -> findViewById<BottomNavigationItem>(ViewIds.menuItemThird).performClick()
            MainActivity.StartPosition.Profile -> findViewById<BottomNavigationItem>(ViewIds.menuItemFourth).performClick()
            MainActivity.StartPosition.Wall -> findViewById<View>( ViewIds.menuItemWall ).performClick()
        }
    }

    /**
     * Wall has no badge, so the else branch ignores it.
     */
    fun setBadgeCount( select: MainActivity.StartPosition, count: Int ) {
        when(select){
            MainActivity.StartPosition.Contacts -> findViewById<BottomNavigationItem>(ViewIds.menuItemFirst).setBadgeCount(count)
            MainActivity.StartPosition.Search -> findViewById<BottomNavigationItem>(ViewIds.menuItemSecond).setBadgeCount(count)
            MainActivity.StartPosition.Messages -> findViewById<BottomNavigationItem>(ViewIds.menuItemThird).setBadgeCount(count)
            MainActivity.StartPosition.Profile -> findViewById<BottomNavigationItem>(ViewIds.menuItemFourth).setBadgeCount(count)
            else -> Unit
        }
    }
}
