/*
 * Hosts the search settings screen: a toolbar, a two-page pager of filter and sort fragments with
 * linked tabs, and a view model that holds the settings being edited. Pressing back checks the
 * view model for unsaved edits and, if there are any, shows a dialog asking whether to save before
 * the screen finishes. The toolbar save item stores the edits first and then takes the same back
 * path. Callers open the screen through the companion starters and can preselect a tab through an
 * intent extra.
 */
package com.rennevex.parrotone.ui.search.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.rennevex.parrotone.ViewIds
import com.rennevex.parrotone.base.BaseActivity
import com.rennevex.parrotone.ui.search.settings.location.SearchSortFragment
import com.rennevex.parrotone.util.ViewUtils
import com.rennevex.parrotone.util.showTextualDialog
import com.google.android.material.tabs.TabLayout
import com.hachi.parrotone.R
import javax.inject.Inject

class SearchSettingsActivity : BaseActivity() {
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Created on first use, so viewModelFactory must already be injected by then; the activity's
     * ViewModelStore keeps the instance across configuration changes.
     */
    private val viewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(SearchSettingsViewModel::class.java)
    }

    /**
     * Read from the launching intent on each access; it is 0 when no extra was set, as with
     * start().
     */
    private val selectedTabPosition: Int
        get() {
            return intent.getIntExtra(SELECT_TAB_POSITION, 0)
        }

    /**
     * Negative dialog choice: closes the screen without saving, so the unsaved edits are dropped.
     */
    private fun createCancelAction(): (AlertDialog) -> Unit {
        return { dialog ->
            dialog.dismiss()
            finish()
        }
    }

    /**
     * Positive dialog choice: stores the edits before the dialog and the screen close.
     */
    private fun createSaveAction(): (AlertDialog) -> Unit {
        return { dialog ->
            viewModel.saveSettings()
            dialog.dismiss()
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_settings)
        setupViewPager()
    }

    private fun setupViewPager() {
        setSupportActionBar(findViewById<Toolbar>(ViewIds.toolbar))
        val filterTitle = getString(R.string.search_settings_tab_filter_title)
        val distanceTitle = getString(R.string.search_settings_tab_sort_title)
        findViewById<ViewPager>(ViewIds.view_pager).adapter =
                SettingsPagerAdapter(supportFragmentManager, filterTitle, distanceTitle, R.id.view_pager)
        findViewById<TabLayout>(ViewIds.tab_layout).setupWithViewPager(findViewById(ViewIds.view_pager))
        // Only the sort page gets a selection callback; getItem(1) returns the fragment the pager
        // has already attached under its tag, so onPageSelected reaches the visible instance
        // rather than a new one.
        findViewById<TabLayout>(ViewIds.tab_layout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.let {
                    if (it.position == 1) {
                        val adapter = ((findViewById<ViewPager>(ViewIds.view_pager)).adapter as? SettingsPagerAdapter)
                        val fragment = adapter?.getItem(1) as? SearchSortFragment
                        fragment?.onPageSelected()
                    }
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {}

            override fun onTabUnselected(tab: TabLayout.Tab?) {}

        })
        // Runs after the listener is registered, so preselecting the sort tab (startWithTab
        // defaults to 1) also triggers that page's onPageSelected; position 0 needs no call.
        if (selectedTabPosition != 0) {
            findViewById<TabLayout>(ViewIds.tab_layout).getTabAt(selectedTabPosition)?.select()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Asks before leaving only when the edited settings differ from the stored ones; otherwise the
     * screen closes normally.
     */
    override fun onBackPressed() {
        if (viewModel.hasChanges()) {
            showSaveDialog()
        } else {
            super.onBackPressed()
        }
    }

    override fun showErrorMessage(@StringRes messageId: Int) {
        val rootLayout = findViewById<ConstraintLayout>(ViewIds.search_settings_root)
        ViewUtils.showSnackbar(rootLayout, messageId)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.save_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Saves first, so the following onBackPressed compares the edits with what was just
            // stored and can close the screen without showing the save dialog.
            R.id.save_menu_item -> {
                viewModel.saveSettings()
                onBackPressed()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    private fun showSaveDialog() {
        val message = R.string.search_settings_save_dialog_title

        showTextualDialog(
                title = getString(message),
                positive = getString(R.string.search_settings_save_dialog_positive),
                negative = getString(R.string.search_settings_save_dialog_negative),
                onPositive = createSaveAction(),
                onNegative = createCancelAction())
    }

    companion object {
        private const val SELECT_TAB_POSITION: String = "selectTabPositionKey"
        fun start(context: Context) {
            context.startActivity(Intent(context, SearchSettingsActivity::class.java))
        }

        /**
         * Puts the tab position in the intent so that selectedTabPosition picks it up in onCreate;
         * the default opens the sort page.
         */
        fun startWithTab(context: Context, tabPosition: Int = 1) {
            val intent = Intent(context, SearchSettingsActivity::class.java)
            intent.putExtra(SELECT_TAB_POSITION, tabPosition)

            context.startActivity(intent)
        }
    }
}
