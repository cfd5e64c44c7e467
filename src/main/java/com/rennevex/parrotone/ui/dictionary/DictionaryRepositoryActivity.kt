/*
 * Hosts the dictionary repository screen: a header with back and filter buttons above a ViewPager
 * whose two tabs come from DictionaryPagerAdapter. onCreate must set the layout before
 * setupListeners, since every lookup goes through findViewCached against the activity's content.
 * The filter icon opens a single-choice dialog of four sort options, error messages from the base
 * class appear as snackbars on the root layout, and window insets become header top padding and
 * pager bottom margin.
 */
package com.rennevex.parrotone.ui.dictionary

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.rennevex.parrotone.ViewIds
import com.rennevex.parrotone.base.BaseActivity
import com.rennevex.parrotone.util.showRadioDialog
import com.rennevex.parrotone.util.showSnackbar
import com.google.android.material.tabs.TabLayout
import com.hachi.parrotone.R
import javax.inject.Inject

class DictionaryRepositoryActivity : BaseActivity() {
    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory

    private var viewCache: HashMap<Int, View?>? = null

    private val viewModel by lazy {
        ViewModelProvider(this, viewModelFactory)[DictionaryViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dictionary_repository)
        setupListeners()
    }

    private fun setupListeners() {
        findViewCached<ImageView>(ViewIds.backButton).setOnClickListener { onBackPressed() }
        findViewCached<ImageView>(ViewIds.filterIcon).setOnClickListener {
            showFilterDialog()
        }

        val dictionaryPager = findViewCached<ViewPager>(ViewIds.viewPager)
        dictionaryPager.adapter = DictionaryPagerAdapter(
            supportFragmentManager,
            this
        )
        // The tabs take their titles from the adapter set on the pager just above.
        findViewCached<TabLayout>(ViewIds.tabLayout).setupWithViewPager(
            findViewCached(ViewIds.viewPager)
        )
    }

    private fun showFilterDialog() {
        val title = getString(R.string.filter_dialog_title)
        val message = ""
        val items = listOf(
            getString(R.string.filter_highest_rated),
            getString(R.string.filter_most_downloaded),
            getString(R.string.filter_receantly_added),
            getString(R.string.filter_receantly_updated)
        )
        val positive = getString(R.string.filter_dialog_positive)
        val negative = getString(R.string.filter_dialog_negative)
        val positiveClick = { dialog: AlertDialog, integer: Int?, selectedItem: String? ->
            dialog.dismiss()
        }
        val negativeClick: (AlertDialog) -> Unit = {
                dialog: AlertDialog -> dialog.dismiss()
        }

        val activated = 0
        showRadioDialog(
            title,
            message,
            items,
            positive,
            negative,
            positiveClick,
            negativeClick,
            activated
        )
    }

    private fun showSnackbar(message: Int) {
        val root = findViewCached<ConstraintLayout>(ViewIds.root)
        root.showSnackbar(message)
    }

    override fun showErrorMessage(message: Int) {
        showSnackbar(message)
    }

    /**
     * Top inset becomes the header's top padding and bottom inset the pager's bottom margin,
     * leaving the other sides as they are; for example top 63 and bottom 48 push the header
     * content 63 down from the window top and end the pager 48 above the bottom.
     */
    override fun onInsetsChanged(top: Int, bottom: Int) {
        val topRoot = findViewCached<ConstraintLayout>(ViewIds.dictionaryHeaderLayout)
        topRoot.setPadding(
            topRoot.paddingLeft,
            top,
            topRoot.paddingRight,
            topRoot.paddingBottom
        )

        val pager = findViewCached<ViewPager>(ViewIds.viewPager)
        val layoutParams = pager.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.setMargins(
            layoutParams.leftMargin,
            layoutParams.topMargin,
            layoutParams.rightMargin,
            bottom
        )
        // Assigning the params back makes the view request a new layout, so the changed margin
        // takes effect.
        pager.layoutParams = layoutParams
    }

    // Looks a view up once and keeps it by id for later calls.
    @Suppress("UNCHECKED_CAST")
    fun <T : View> findViewCached(id: Int): T {
        // Unlike the fragment's version this returns a non-null type and its cache is never
        // cleared; the activity sets its content view once, so cached entries stay valid for its
        // lifetime.
        if (viewCache == null) viewCache = hashMapOf()
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById<View>(id)
            viewCache!![id] = view
        }
        return view as T
    }
}
