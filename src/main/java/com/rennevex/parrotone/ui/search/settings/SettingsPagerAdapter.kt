/*
 * Supplies the two settings pages to a ViewPager, with filter at position 0 and sort at position
 * 1, and only the visible page is resumed. getItem first looks up the fragment that
 * FragmentPagerAdapter attached under its own tag. Callers outside the pager therefore get that
 * instance instead of a fresh one, and a new fragment is created only when none is attached yet.
 */
package com.rennevex.parrotone.ui.search.settings

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.rennevex.parrotone.base.BaseFragment
import com.rennevex.parrotone.ui.search.settings.filter.SearchFilterFragment
import com.rennevex.parrotone.ui.search.settings.location.SearchSortFragment

class SettingsPagerAdapter(
    private val fm: FragmentManager,
    private val filterPageTitle: String,
    private val sortPageTitle: String,
    private val containerId: Int
) :
    FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getCount(): Int = 2

    // Reuses the fragment the pager already attached under its default tag
    override fun getItem(position: Int): Fragment =
        fm.findFragmentByTag(makeFragmentTag(containerId, position)) ?: createFragment(position)

    /**
     * Matches FragmentPagerAdapter's default tag, which is built from getItemId and so from the
     * position here; containerId must be the pager's view id for the lookup to find a fragment.
     */
    private fun makeFragmentTag(viewId: Int, position: Int): String {
        return "android:switcher:$viewId:$position"
    }

    override fun getPageTitle(position: Int): String? {
        return when (position) {
            0 -> filterPageTitle
            1 -> sortPageTitle
            else -> null
        }
    }

    private fun createFragment(position: Int): BaseFragment {
        // Positions outside 0..1 throw IllegalStateException through error().
        return when (position) {
            0 -> SearchFilterFragment.create()
            1 -> SearchSortFragment.newInstance()
            else -> error("Fragment index out of bounds, position = [$position]")
        }
    }
}
