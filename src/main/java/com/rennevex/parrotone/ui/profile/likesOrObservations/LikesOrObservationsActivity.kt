/*
 * Shows a screen with two tabs, one listing other users' interactions with the current user and
 * one listing the current user's own, for either likes or observations. The list type arrives as a
 * Serializable intent extra and is copied into the view model before any tab is built, because the
 * view model's loaders read it when they fire. On create, the activity inflates the layout, builds
 * the toolbar and pager for the chosen type, and subscribes to the four result streams, which only
 * report errors here. Each resume then asks the view model to reload both lists. Likes need
 * premium: without it the activity opens the premium overview and closes itself.
 */
package com.rennevex.parrotone.ui.profile.likesOrObservations

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.rennevex.parrotone.ViewIds
import com.rennevex.parrotone.base.BaseActivity
import com.rennevex.parrotone.notifications.handleErrorWithDefaults
import com.rennevex.parrotone.repository.Resource
import com.rennevex.parrotone.ui.premium.PremiumOverviewActivity
import com.rennevex.parrotone.util.showSnackbar
import com.google.android.material.tabs.TabLayout
import com.hachi.parrotone.R
import javax.inject.Inject

/**
 * Hosts the pager for one list type and routes view model errors to the shared error handling.
 */
class LikesOrObservationsActivity : BaseActivity() {

    companion object Starter {
        /**
         * The extra key must match the one that readListType reads, or the screen falls back to
         * observations.
         */
        fun start(context: Context, listType: LikesOrObservationsType) {
            val intent = Intent(context, LikesOrObservationsActivity::class.java).apply {
                putExtra("listTypeKey", listType)
            }
            context.startActivity(intent)
        }
    }

    //region Dependencies
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Resolved lazily on first use, after the injected factory has been set.
     */
    private val viewModel: LikesOrObservationsViewModel by lazy {
        ViewModelProvider(this, viewModelFactory)[LikesOrObservationsViewModel::class.java]
    }
    //endregion

    private var premiumPromptShown = false

    /**
     * Falls back to Observations when the extra is missing or holds another type, so a bare launch
     * still works.
     */
    private fun readListType(): LikesOrObservationsType {
        val value = intent.getSerializableExtra("listTypeKey")
        return value as? LikesOrObservationsType ?: LikesOrObservationsType.Observations
    }

    /**
     * Sets the toolbar first so the title is present even when the premium check ends the screen
     * at once.
     */
    private fun setupLikesTabs() {
        val toolbar = findViewById<Toolbar>(ViewIds.toolbar).apply {
            setTitle(R.string.likes_toolbar_title)
        }
        setSupportActionBar(toolbar)
        // Premium is read once, when the view model is created, so a change of status during this
        // screen is not seen here.
        if (!viewModel.isPremium) {
            showPremiumOverview()
        } else {
            val viewPager = findViewById<ViewPager>(ViewIds.view_pager)
            val title1 = getString(R.string.likes_users_interactions_title)
            val title2 = getString(R.string.likes_my_interactions_title)
            // The pager id is passed so that the adapter can find fragments already attached under
            // the pager's tags.
            viewPager.adapter = LikesOrObservationsPagerAdapter(supportFragmentManager, title1, title2, R.id.view_pager)
            findViewById<TabLayout>(ViewIds.tab_layout).setupWithViewPager(viewPager)
        }
    }

    /**
     * Same layout as the likes tabs, but with no premium check.
     */
    private fun setupObservationsTabs() {
        val toolbar = findViewById<Toolbar>(ViewIds.toolbar).apply {
            setTitle(R.string.observations_toolbar_title)
        }
        setSupportActionBar(toolbar)

        val viewPager = findViewById<ViewPager>(ViewIds.view_pager)
        val title1 = getString(R.string.observations_users_interactions_title)
        val title2 = getString(R.string.observations_my_interactions_title)
        viewPager.adapter = LikesOrObservationsPagerAdapter(supportFragmentManager, title1, title2, R.id.view_pager)
        findViewById<TabLayout>(ViewIds.tab_layout).setupWithViewPager(viewPager)
    }

    private fun setupTabs() {
        val listType = readListType()
        // Must be set before onResume fires the refresh triggers, since the view model chooses its
        // repository query from this value.
        viewModel.listType = listType
        when (listType) {
            LikesOrObservationsType.Likes -> setupLikesTabs()
            LikesOrObservationsType.Observations -> setupObservationsTabs()
        }
    }

    /**
     * Can be reached both from the likes setup and from a denied permission; the flag keeps it to
     * one launch per activity.
     */
    private fun showPremiumOverview() {
        if (premiumPromptShown) return
        premiumPromptShown = true
        PremiumOverviewActivity.start(
            this, getString(R.string.buy_premium_come_from_likes)
        )
        // Closes this screen so that back returns past it rather than to an empty pager.
        finish()
    }

    private fun observeViewModel() {
        viewModel.usersInteractionsResult.observe(this) {
            // Loading and success states are ignored here; the fragments show the lists, and this
            // only surfaces failures.
            when (it) {
                is Resource.Error -> handleErrorWithDefaults(it.exception, it.type)
            }
        }
        viewModel.myInteractionsResult.observe(this) {
            when (it) {
                is Resource.Error -> handleErrorWithDefaults(it.exception, it.type)
            }
        }
        viewModel.observationResult.observe(this) {
            when (it) {
                is Resource.Error -> handleErrorWithDefaults(it.exception, it.type)
            }
        }
        viewModel.likeResult.observe(this) {
            when (it) {
                is Resource.Error -> handleErrorWithDefaults(it.exception, it.type)
            }
        }

    }

    /**
     * Error messages from the shared handling appear as a snackbar on the root layout.
     */
    override fun showErrorMessage(message: Int) {
        val layout = findViewById<ConstraintLayout>(ViewIds.root_view)
        layout.showSnackbar(message)
    }

    /**
     * A denied permission is treated the same as missing premium.
     */
    override fun onPermissionDenied() {
        showPremiumOverview()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_likes_or_observations)
        // Tabs come before observing so that listType is set before any result stream is
        // collected.
        setupTabs()
        observeViewModel()
    }

    /**
     * Runs on every return to the foreground, so both lists reload each time, not only on first
     * show.
     */
    override fun onResume() {
        super.onResume()
        viewModel.refreshUsersInteractions()
        viewModel.refreshMyInteractions()
    }
}
