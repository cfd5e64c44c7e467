/*
 * Hosts the wall screen: a ViewPager of three pages tied to a TabLayout, a notifications card that
 * opens NotificationsActivity, and an unread-count badge fed by the view model's badge repository.
 * The view model is built lazily from viewModelFactory. Reloads are limited by time: on resume,
 * and when the second page is selected, data is refreshed only if the stored timestamp is at least
 * 60 seconds from now. refresh() passes the call on to the selected page when that page is
 * Refreshable.
 */
package com.rennevex.parrotone.ui.wall

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.rennevex.parrotone.base.BaseFragment
import com.rennevex.parrotone.base.Refreshable
import com.rennevex.parrotone.items.WallPagerAdapter
import com.rennevex.parrotone.ui.profile.notifications.NotificationsActivity
import com.rennevex.parrotone.util.setOnClick
import com.hachi.parrotone.R
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.rennevex.parrotone.ViewIds
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlin.math.abs

class WallFragment : BaseFragment(), Refreshable {
    /**
     * Must be set before onViewCreated or onResume first reads viewModel, or the lazy initializer
     * fails on the uninitialized property.
     */
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Each of these getters looks the view up again on every access and throws through requireView
     * when the fragment has no view.
     */
    private val view_pager get() = requireView().findViewById<ViewPager>(ViewIds.view_pager)
    private val tabLayout get() = requireView().findViewById<TabLayout>(ViewIds.tabLayout)
    private val notification_cl get() = requireView().findViewById<View>(ViewIds.notification_cl)
    private val badge_group get() = requireView().findViewById<View>(ViewIds.badge_group)
    private val notification_count_tv get() = requireView().findViewById<TextView>(ViewIds.notification_count_tv)
    /**
     * Scoped to this fragment, so a child page that asks its parent fragment for
     * WallFragmentViewModel gets this same instance.
     */
    private val viewModel: WallFragmentViewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(WallFragmentViewModel::class.java)
    }


    override fun onResume() {
        super.onResume()
        val cal = Calendar.getInstance() //trigger reload on return

        // The recent and second walls are checked separately. For example, a recentTime 75 s away
        // gives 75 and passes the 60 s test, while 59 s does nothing.
        val recentSecs = secondsBetween(cal.timeInMillis, viewModel.recentTime)
        val wallSecs = secondsBetween(Calendar.getInstance().timeInMillis, viewModel.secondWallTime)

        if (recentSecs >= 60) {
            viewModel.refreshRecentWall(false, true, true)

        }

        if (wallSecs >= 60) {
            viewModel.refreshSecondWall( false, true, true)
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupNotificationCard()
        setupViewPager()

    }


    private fun setupViewPager() {
        view_pager.adapter = WallPagerAdapter(childFragmentManager, getString(R.string.wall_recent),
            getString(R.string.wall_groups), getString(if (viewModel.isCompanyAccount()) R.string.wall_my_posts else R.string.wall_timeline), R.id.view_pager)
        // Keeps neighbouring pages alive while swiping instead of destroying and recreating their
        // views.
        view_pager.offscreenPageLimit = 3
        view_pager.addOnPageChangeListener(object: ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Only the second page (position 1) reacts. It reloads when refreshTime is 60 s or
            // more from now, so quick tab flips don't refetch.
            override fun onPageSelected(position: Int) {
                when(position) {
                    1 -> {

                        val cal = Calendar.getInstance() //trigger reload on return
                        val wallSecs = secondsBetween(cal.timeInMillis, viewModel.refreshTime)

                        if (wallSecs >= 60) {
                            viewModel.triggerReload()
                        }

                    }
                }
            }

        })
        tabLayout.setupWithViewPager(view_pager)

        // Tied to viewLifecycleOwner, so badge updates stop when this view is destroyed. A null
        // count is ignored and the last badge stays.
        viewModel.badgeRepository.getUnreadCount().observe(viewLifecycleOwner, Observer { count ->
            when(count) {
                null -> return@Observer
                else -> {
                    // A count of 0 hides the badge. A count of 150 shows "99+", and 42 shows "42".
                    badge_group.visibility = when {count > 0 -> View.VISIBLE else -> View.GONE}
                    notification_count_tv.text = when {count > 99 -> "99+" else -> count.toString()}
                }
            }
        })
    }


    private fun setupNotificationCard() {
        notification_cl.setOnClick {
            context?.let { NotificationsActivity.start(it) }
        }
    }

    /**
     * abs makes the argument order irrelevant, and fractions of a second are dropped, so 90500 ms
     * apart gives 90.
     */
    private fun secondsBetween(t1: Long, t2: Long): Int {
        val millis = abs(t1 - t2)
        return TimeUnit.MILLISECONDS.toSeconds(millis).toInt()
    }

    /**
     * Uses view? lookups instead of the requireView getters, so it simply returns when no view
     * exists. The tab index is compared with the adapter count before getItem, and only an item
     * that implements Refreshable is refreshed.
     */
    override fun refresh() {
        (view?.findViewById<ViewPager>(ViewIds.view_pager)?.adapter as? WallPagerAdapter)?.let {

            val selected = view?.findViewById<TabLayout>(ViewIds.tabLayout)?.selectedTabPosition ?: return
            if (selected > it.count) {
                return
            }

            val fragment = it.getItem(selected)
            (fragment as? Refreshable)?.refresh()
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_wall, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
