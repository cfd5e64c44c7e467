/*
 * Supplies the two interaction tabs to the ViewPager. Position 0 is other users' interactions and
 * position 1 is the current user's own. Before creating a fragment, it looks one up under the tag
 * FragmentPagerAdapter gives its pages, so a fragment restored by the FragmentManager is reused.
 * Only the current page is resumed.
 */
package com.rennevex.parrotone.ui.profile.likesOrObservations

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.rennevex.parrotone.ui.profile.likesOrObservations.interactions.UserListSource
import com.rennevex.parrotone.ui.profile.likesOrObservations.interactions.UsersOrMyInteractionsFragment

class LikesOrObservationsPagerAdapter(
    private val fm: FragmentManager,
    private val usersInteractionsPageTitle: String,
    private val myInteractionsPageTitle: String,
    @IdRes private val viewPagerId: Int
) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * Rebuilds the "android:switcher:<pagerId>:<position>" tag that FragmentPagerAdapter uses for
     * the fragments it adds.
     */
    private fun makeFragmentTag(@IdRes viewPagerId: Int, position: Int): String {
        return "android:switcher:$viewPagerId:$position"
    }

    /**
     * Only positions 0 and 1 are valid, matching getCount; any other position throws.
     */
    private fun createFragment(position: Int): Fragment = when (position) {
        0 -> UsersOrMyInteractionsFragment.newInstance(UserListSource.Users)
        1 -> UsersOrMyInteractionsFragment.newInstance(UserListSource.My)
        else -> throw IllegalStateException("Fragment index out of bounds, position = [$position]")
    }

    override fun getCount(): Int = 2

    override fun getItem(position: Int): Fragment {
        // Reuse a fragment already attached under the pager's tag
        val tag = makeFragmentTag(viewPagerId, position)
        // For example, with pager id 42 and position 1, it looks up "android:switcher:42:1" and
        // creates a new My-source fragment only if none is found.
        val existingFragment = fm.findFragmentByTag(tag)
        return existingFragment ?: createFragment(position)
    }

    /**
     * Positions outside the two tabs get no title.
     */
    override fun getPageTitle(position: Int): String? = when (position) {
        0 -> usersInteractionsPageTitle
        1 -> myInteractionsPageTitle
        else -> null
    }
}
