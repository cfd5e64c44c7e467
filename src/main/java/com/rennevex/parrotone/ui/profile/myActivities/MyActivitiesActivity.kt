/*
 * Shows the user's own activity feed as a list, with filtering, per-item read and delete, a
 * read-all option, and navigation to posts or contacts. MyActivitiesViewModel holds the data:
 * onCreate sets the layout, subscribes to four observed streams, then asks for the first refresh.
 * The filtered items fill the adapter and pick a placeholder state, and the activities stream
 * drives the loading indicators. The mark-read and delete results show a snackbar and trigger
 * another refresh. Adapter callbacks and menu picks send ids and filter choices back to the view
 * model, and leaving the screen marks everything as read.
 */
package com.rennevex.parrotone.ui.profile.myActivities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import com.rennevex.parrotone.ViewIds
import com.rennevex.parrotone.base.BaseActivity
import com.rennevex.parrotone.items.MyActivitiesAdapter
import com.rennevex.parrotone.items.MyActivitiesListItem
import com.rennevex.parrotone.notifications.ViewStateSwitcher
import com.rennevex.parrotone.notifications.handleErrorWithDefaults
import com.rennevex.parrotone.repository.Resource
import com.rennevex.parrotone.ui.contacts.details.ContactDetailsActivity
import com.rennevex.parrotone.ui.post.details.PostDetailsActivity
import com.rennevex.parrotone.util.ViewUtils
import com.rennevex.parrotone.util.createPopupMenu
import com.rennevex.parrotone.util.showCheckBoxDialog
import com.rennevex.parrotone.views.MemorySafeRecyclerView
import com.rennevex.parrotone.views.ParrotProgressBar
import com.rennevex.parrotone.views.ParrotSwipeRefreshLayout
import com.rennevex.parrotone.views.ViewState
import com.hachi.parrotone.R
import timber.log.Timber

class MyActivitiesActivity : BaseActivity(), MyActivitiesAdapter.MyActivitiesListener {

    /**
     * Launches the screen with a plain explicit intent that carries no extras.
     */
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, MyActivitiesActivity::class.java))
        }
    }

    /**
     * Created on first access, which happens in bindListeners during onCreate, so viewModelFactory
     * must already be set by then.
     */
    private val viewModel by lazy {

        ViewModelProvider(this, viewModelFactory).get(MyActivitiesViewModel::class.java)
    }

    /**
     * Built at construction with this activity as its listener, so item clicks arrive in
     * onUserClick and onActivityClick.
     */
    private val activitiesAdapter = MyActivitiesAdapter(this)

    /**
     * Must be assigned before viewModel is first read; reading it while unset throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Deferred so that findViewById runs only after setContentView, and so that reloadListener and
     * filterListener, declared below, are initialized by the time this lambda runs.
     */
    private val stateManagerLazy = lazy {
        val loadingState = findViewById<ViewState>(ViewIds.loading_state)
        val infoState = findViewById<ViewState>(ViewIds.info_state)
        val errorState = findViewById<ViewState>(ViewIds.error_state)
        val mainView = findViewById<ConstraintLayout>(ViewIds.root)

        // Pairs each placeholder view with its button handler: the loading and error views retry
        // the load, while the info view opens the filter dialog.
        ViewStateSwitcher(
            arrayOf(
                loadingState to reloadListener,
                infoState to filterListener,
                errorState to reloadListener
            ),
            mainView
        )
    }

    private val stateManager by stateManagerLazy

    private val reloadListener = object : ViewState.ViewStateListenerAdapter() {
        override fun onOutlineButtonClick() {
            viewModel.refresh()
        }
    }

    private val filterListener = object : ViewState.ViewStateListenerAdapter() {
        override fun onOutlineButtonClick() {
            showFilterDialog()
        }
    }

    /**
     * More than one affected item picks the plural message, so a count of 3 shows the delete-all
     * text while 1 or 0 shows the single text; the list is then reloaded.
     */
    private fun showDeleteSnackbar(notificationsSize: Int) {
        ViewUtils.showSnackbar(
            findViewById(ViewIds.root),
            if (notificationsSize > 1) {
                R.string.my_activities_delete_all
            } else {
                R.string.my_activities_delete
            }
        )

        viewModel.refresh()
    }

    /**
     * Same count rule as showDeleteSnackbar but with the read messages, followed by a reload.
     */
    private fun showReadSnackbar(notificationsSize: Int) {
        ViewUtils.showSnackbar(
            findViewById(ViewIds.root),
            if (notificationsSize > 1) {
                R.string.my_activities_read_all
            } else {
                R.string.my_activities_read
            }
        )

        viewModel.refresh()
    }

    private fun readAllActivities() {
        Timber.d("onReadAllClick: ")

        viewModel.markAllAsRead()
    }

    private fun readActivity(id: String) {
        Timber.d("onReadClick: $id")
        viewModel.setMarkReadActivityId(id)
    }

    private fun bindListeners() {
        // A pull-to-refresh gesture reloads the list; its spinner is cleared later by
        // setLoadingState(false).
        findViewById<ParrotSwipeRefreshLayout>(ViewIds.swipe_to_refresh).setOnRefreshListener {
            viewModel.refresh()
        }

        viewModel.getFilteredItems().observe(this) { items ->
            Timber.d("filteredActivitiesListItems: $items")

            // A null value is ignored, which leaves the previous list and state in place.
            if (items != null) {
                activitiesAdapter.setItems(items)

                // Picks a placeholder only for an empty result. If some filters are deselected,
                // the info view offers to change them; if all are selected, the error view offers
                // a reload. A non-empty list passes null.
                stateManager.applyState(
                    when {
                        items.isEmpty() && !viewModel.isAllFiltersSelected() -> findViewById<ViewState>(ViewIds.info_state)
                        items.isEmpty() -> findViewById<ViewState>(ViewIds.error_state)
                        else -> null
                    }
                )
            }
        }

        // This stream only drives the loading indicators and error handling; the list content
        // comes from getFilteredItems.
        viewModel.activities.observe(this) { response ->
            when (response) {
                is Resource.Success -> {
                    Timber.d("activities Success: ${response.data}")

                    setLoadingState(false)
                }
                is Resource.Loading -> {
                    Timber.d("activities Loading: ")
                    setLoadingState(true)
                }
                is Resource.Error -> {
                    Timber.d("activities Error: $response")

                    setLoadingState(false)
                    handleErrorWithDefaults(this, response.exception, response.type)
                }
            }
        }

        // Loading and Error are handled as in the activities stream; on success, the affected
        // count picks the snackbar text.
        viewModel.markReadResult.observe(this) { response ->
            when (response) {
                is Resource.Success -> {
                    Timber.d("setAsRead Success: ${response.data}")

                    showReadSnackbar(response.data)
                }
                is Resource.Loading -> {
                    Timber.d("setAsRead Loading: ")
                    setLoadingState(true)
                }
                is Resource.Error -> {
                    Timber.d("setAsRead Error: $response")

                    setLoadingState(false)
                    handleErrorWithDefaults(this, response.exception, response.type)
                }
            }
        }

        // Handled like markReadResult, but with the delete messages.
        viewModel.deleteResult.observe(this) { response ->
            when (response) {
                is Resource.Success -> {
                    Timber.d("deleteActivity Success: ${response.data}")

                    showDeleteSnackbar(response.data)
                }
                is Resource.Loading -> {
                    Timber.d("deleteActivity Loading: ")
                    setLoadingState(true)
                }
                is Resource.Error -> {
                    Timber.d("deleteActivity Error: $response")

                    setLoadingState(false)
                    handleErrorWithDefaults(this, response.exception, response.type)
                }
            }
        }
    }

    private fun setupViews() {
        setSupportActionBar(findViewById(ViewIds.toolbar))

        findViewById<MemorySafeRecyclerView>(ViewIds.activities_list).also {
            it.adapter = activitiesAdapter
        }

        // Runs after bindListeners, so the observers are already in place for the first load.
        viewModel.refresh()
    }

    private fun showFilterDialog() {
        // Returns without showing a dialog when the view model has no labels.
        val filterLabels = viewModel.getFilterLabels() ?: return

        // The confirm callback passes the checked options to updateFilters and then dismisses the
        // dialog.
        showCheckBoxDialog(
            getString(R.string.my_activities_filter_title),
            filterLabels,
            getString(R.string.my_activities_filter_positive),
            getString(R.string.my_activities_filter_negative)
        ) { dialog, options ->
            viewModel.updateFilters(options)
            dialog.dismiss()
        }
    }

    private fun showOptionsMenu(anchor: View) {
        val options = listOf(
            getString(R.string.my_activities_option_read_all)
        )

        // The popup reports the picked index; 0 is the only entry, read all.
        createPopupMenu(this, options, anchor) {
            when (it) {
                0 -> readAllActivities()
            }
        }.show()
    }

    private fun setLoadingState(loading: Boolean) {
        // While loading, the progress bar appears only when the swipe spinner is not already
        // showing, so a pull-to-refresh gets just one indicator; finishing hides both.
        if (loading) {
            ViewUtils.setVisible(findViewById<ParrotProgressBar>(ViewIds.progress_bar), !findViewById<ParrotSwipeRefreshLayout>(ViewIds.swipe_to_refresh).isRefreshing)
        } else {
            ViewUtils.hide(findViewById<ParrotProgressBar>(ViewIds.progress_bar))
            findViewById<ParrotSwipeRefreshLayout>(ViewIds.swipe_to_refresh).isRefreshing = false
        }
    }

    /**
     * Shows the given message resource as a snackbar on the root layout.
     */
    override fun showErrorMessage(message: Int) {
        ViewUtils.showSnackbar(findViewById(ViewIds.root), message)
    }

    override fun onCancelled() {
        // If the list is still empty on cancellation, the loading placeholder is shown, and its
        // button triggers a reload.
        if (activitiesAdapter.items.isEmpty()) {
            stateManager.applyState(findViewById(ViewIds.loading_state))
        }
    }

    override fun onUserClick(id: String, anchor: View) {
        createPopupMenu(
            this, listOf(
                getString(R.string.my_activities_option_read),
                getString(R.string.my_activities_delete),
            ), anchor
        ) {
            // Index 0 marks this activity read and index 1 deletes it, matching the order of the
            // two labels above.
            when (it) {
                0 -> readActivity(id)
                1 -> viewModel.setDeleteActivityId(id)
            }
        }
            .show()
    }

    override fun onActivityClick(item: MyActivitiesListItem) {
        Timber.d("onListItemClick: ")

        // Post-related types open the post, and profile, invitation and observation types open the
        // user's contact details; any other type does nothing.
        when (item.type.type) {
            MyActivitiesListItem.ActivityType.PostCreate,
            MyActivitiesListItem.ActivityType.PostLikeCreate,
            MyActivitiesListItem.ActivityType.PostLikeRemove,
            MyActivitiesListItem.ActivityType.PostCommentCreate -> {
                // A postId of -1 means the item has no post to open, so nothing happens.
                if (item.postId == -1L)
                    return

                PostDetailsActivity.start(this, item.postId)
            }
            MyActivitiesListItem.ActivityType.ProfileVisit,
            MyActivitiesListItem.ActivityType.InvitationSent,
            MyActivitiesListItem.ActivityType.InvitationAccept,
            MyActivitiesListItem.ActivityType.ProfileObservationCreate,
            MyActivitiesListItem.ActivityType.ProfileObservationRemove -> {
                ContactDetailsActivity.start(this, item.userId)
            }
            else -> {
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_my_activities)

        // Listeners are bound after setContentView because they look up views, and before
        // setupViews, which starts the first refresh.
        bindListeners()

        setupViews()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflates the menu that supplies the filter and options items handled in
        // onOptionsItemSelected.
        menuInflater.inflate(R.menu.filter_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.filter_menu_item -> {
                showFilterDialog()
                true
            }
            R.id.options_menu_item -> {
                // The toolbar's own view for the options item serves as the popup anchor.
                showOptionsMenu(findViewById<Toolbar>(ViewIds.toolbar).findViewById(R.id.options_menu_item))
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onPause() {
        // Each time the screen leaves the foreground, all activities are marked as read.
        viewModel.markAllAsRead()
        super.onPause()
    }
}
