/*
 * Pages three wall screens in a fixed order (recent, groups, own wall), with the titles passed in.
 * getItem first looks in the FragmentManager for a fragment tagged with this pager id and
 * position, and builds a new one only when none is found. Only the visible page is resumed.
 */
package com.rennevex.parrotone.items

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.rennevex.parrotone.ui.wall.groups.GroupsFragment
import com.rennevex.parrotone.ui.wall.page.WallPageFragment
import com.rennevex.parrotone.ui.wall.recent.WallRecentFragment

internal class WallPagerAdapter(
    private val fragmentManager: FragmentManager,
    private val allWallPageTitle: String,
    private val groupsPageTitle: String,
    private val myWallPageTitle: String,
    @param:IdRes private val currentViewPagerId: Int
) : FragmentPagerAdapter(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    private fun getFragment(position: Int): Fragment {
        return when (position) {
            // Valid positions are 0 to 2, matching getCount; any other position throws.
            0 -> WallRecentFragment.newInstance()
            1 -> GroupsFragment.newInstance()
            2 -> WallPageFragment.newInstance()

            else -> throw IllegalStateException("Fragment index out of bounds, position = [$position]")
        }
    }

    private fun makeSwitcherTag(viewPagerId: Int, position: Int): String {
        // For pager id 42 and position 1 this gives "android:switcher:42:1".
        return "android:switcher:" + viewPagerId + ":" + position
    }

    override fun getCount() = 3

    override fun getItem(position: Int): Fragment {
        return fragmentManager.findFragmentByTag(makeSwitcherTag(currentViewPagerId, position))
            ?: getFragment(position)
    }

    override fun getPageTitle(position: Int): String? {
        return when (position) {
            0 -> allWallPageTitle
            1 -> groupsPageTitle
            2 -> myWallPageTitle

            else -> null
        }
    }
}
