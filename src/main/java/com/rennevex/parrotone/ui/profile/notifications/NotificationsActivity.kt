/*
 * Shows the user's notification list and lets them open, mark as read or delete entries, or jump
 * to notification settings. The activity owns no data: every list, read or delete result arrives
 * as a Resource from three NotificationsViewModel LiveData streams, and each user action only
 * pokes the view model, which then emits new values. A successful read or delete shows a snackbar
 * and calls refresh, so the list is reloaded rather than edited locally. ViewStateSwitcher decides
 * between the list, the empty state and the error state. Returning from either settings screen
 * also reloads the list.
 */
package com.rennevex.parrotone.ui.profile.notifications

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import com.rennevex.parrotone.ViewIds
import com.rennevex.parrotone.base.BaseActivity
import com.rennevex.parrotone.items.NotificationListAdapter
import com.rennevex.parrotone.items.NotificationListItem
import com.rennevex.parrotone.models.NotificationType
import com.rennevex.parrotone.notifications.ViewStateSwitcher
import com.rennevex.parrotone.notifications.errors.handleErrorWithDefaults
import com.rennevex.parrotone.repository.Resource
import com.rennevex.parrotone.ui.contacts.details.ContactDetailsActivity
import com.rennevex.parrotone.ui.post.details.PostDetailsActivity
import com.rennevex.parrotone.ui.premium.PremiumOverviewActivity
import com.rennevex.parrotone.ui.settings.notifications.NotificationsSettingsActivity
import com.rennevex.parrotone.util.createPopupMenu
import com.rennevex.parrotone.util.hide
import com.rennevex.parrotone.util.setVisible
import com.rennevex.parrotone.util.showSnackbar
import com.rennevex.parrotone.views.MemorySafeRecyclerView
import com.rennevex.parrotone.views.ParrotProgressBar
import com.rennevex.parrotone.views.ParrotSwipeRefreshLayout
import com.rennevex.parrotone.views.ViewState
import com.hachi.parrotone.R
import javax.inject.Inject
import timber.log.Timber

class NotificationsActivity :
    BaseActivity(),
    NotificationListAdapter.NotificationListListener {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Lazy so that viewModelFactory, a lateinit field, is first read on first use rather than
     * while the activity is being constructed.
     */
    private val viewModel: NotificationsViewModel by lazy {
        ViewModelProvider(
            this,
            viewModelFactory
        )[NotificationsViewModel::class.java]
    }
    private val adapter = NotificationListAdapter(this)
    /**
     * Shared by the error and network-error states: their outline button reloads the list.
     */
    private val retryListener = object : ViewState.ViewStateListenerAdapter() {
        override fun onOutlineButtonClick() {
            viewModel.refresh()
        }
    }
    /**
     * The empty state's outline button leads to notification settings, not to a reload.
     */
    private val settingsListener = object : ViewState.ViewStateListenerAdapter() {
        override fun onOutlineButtonClick() {
            openSettings()
        }
    }
    /**
     * Lazy because findViewById returns nothing useful before setContentView runs in onCreate; the
     * first use comes only after that.
     */
    private val stateManager: ViewStateSwitcher by lazy {
        ViewStateSwitcher(
            arrayOf(
                findViewById<ViewState>(ViewIds.error_state) to retryListener,
                findViewById<ViewState>(ViewIds.empty_state) to settingsListener,
                findViewById<ViewState>(ViewIds.network_error_state) to retryListener
            ),
            rootView = requireNotNull(findViewById<ConstraintLayout>(ViewIds.root))
        )
    }

    companion object {

        fun start(context: Context) =
            context.startActivity(Intent(context, NotificationsActivity::class.java))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before observeViewModel, which looks up the swipe-to-refresh view and starts
        // the first load.
        setContentView(R.layout.activity_notifications)
        observeViewModel()
        setupRecyclerView()
    }

    override fun onPause() {
        // Called before super.onPause so the repository gets its null call while the activity is
        // still resumed.
        viewModel.stopUpdates()
        super.onPause()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.notifications_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.filter_menu_item -> {
                openSettings()
                true
            }
            R.id.options_menu_item -> {
                // The popup is anchored to the toolbar's own view for this menu item, so it opens
                // under the icon the user tapped.
                val toolbar = findViewById<Toolbar>(ViewIds.toolbar)
                val settingsOption = toolbar.findViewById<View>(R.id.options_menu_item)
                showOptionsMenu(settingsOption)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Both settings paths in openSettings use request code 0, so coming back from either
        // reloads the list whatever the result code is.
        if (requestCode == 0) {
            viewModel.refresh()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCancelled() {
        // The error state replaces the screen only when nothing is shown yet; an already loaded
        // list stays visible.
        if (adapter.currentItems.isEmpty()) {
            stateManager.applyState(findViewById<ViewState>(ViewIds.error_state))
        }
    }

    override fun showErrorMessage(message: Int) {
        val rootView = requireNotNull(findViewById<ConstraintLayout>(ViewIds.root))
        rootView.showSnackbar(message)
    }

    override fun onNotificationClick(notificationListItem: NotificationListItem) {
        Timber.d("onListItemClick: $notificationListItem")
        when (notificationListItem.notificationType) {
            NotificationType.ProfileObserver,
            NotificationType.ProfileVisitor,
            NotificationType.InvitationReceive,
            NotificationType.InvitationAccept,
            NotificationType.ProfileLikeReflected -> {
                ContactDetailsActivity.start(this, notificationListItem.userId)
            }

            NotificationType.ProfileLike -> {
                // The same notification type leads either to the premium screen or to the sender's
                // profile, depending on the item's flag.
                if (notificationListItem.shouldOpenPremiumAfterClick) {
                    openPremium()
                } else {
                    ContactDetailsActivity.start(this, notificationListItem.userId)
                }
            }

            NotificationType.PostLike,
            NotificationType.ObservedPost -> {
                // -1 marks a missing post id; the click is ignored instead of opening a details
                // screen with no post.
                if (notificationListItem.postId == -1L) return
                PostDetailsActivity.start(this, notificationListItem.postId)
            }

            NotificationType.CommentLike,
            NotificationType.PostThreadComment,
            NotificationType.MyPostComment,
            NotificationType.MyCommentReply,
            NotificationType.ObservedComment -> {
                // Comment notifications need both ids; if either is -1 nothing opens.
                if (notificationListItem.postId == -1L) return
                if (notificationListItem.commentId == -1L) return
                PostDetailsActivity.start(
                    this,
                    notificationListItem.postId,
                    notificationListItem.commentId
                )
            }

            else -> Unit
        }
    }

    override fun onNotificationAction(id: String, view: View) {
        createPopupMenu(
            this,
            listOf(getString(R.string.profile_notifications_option_read), getString(R.string.profile_notifications_delete)),
            view
        ) { index ->
            if (index == 0) {
                readNotification(id)
            }
            if (index == 1) viewModel.deleteNotification(id)
        }.show()
    }

    override fun onNotificationDelete(notificationListItem: NotificationListItem) {
        // Despite the name, this callback only navigates, to premium or to the contact; it does
        // not delete anything.
        if (notificationListItem.shouldOpenPremiumAfterClick) {
            openPremium()
        } else {
            ContactDetailsActivity.start(
                this,
                notificationListItem.userId
            )
        }
    }

    private fun showDeleteMessage(notificationsSize: Int) {
        // The count comes from the delete result. For example 3 picks the plural message, while 1
        // or 0 picks the singular one.
        val messageRes = if (notificationsSize > 1) {
            R.string.profile_notifications_delete_all
        } else {
            R.string.profile_notifications_delete
        }
        val rootView = requireNotNull(findViewById<ConstraintLayout>(ViewIds.root))
        rootView.showSnackbar(messageRes)

        // The list is reloaded after the message. Its Success then hides the loading indicator
        // that this delete's Loading showed, since the delete Success branch does not hide it
        // itself.
        viewModel.refresh()
    }

    private fun showReadMessage(notificationsSize: Int) {
        // Same choice as for delete: more than one read item gives the plural message.
        val messageRes = if (notificationsSize > 1) {
            R.string.profile_notifications_read_all
        } else {
            R.string.profile_notifications_read
        }
        val rootView = requireNotNull(findViewById<ConstraintLayout>(ViewIds.root))
        rootView.showSnackbar(messageRes)

        viewModel.refresh()
    }

    private fun observeViewModel() {
        findViewById<ParrotSwipeRefreshLayout>(ViewIds.swipe_to_refresh).setOnRefreshListener {
            viewModel.refresh()
        }

        // A Success submits the list and picks the empty or normal state. An Error is passed to
        // the shared error handler after the spinners are hidden.
        viewModel.notifications.observe(
            this
        ) {
            when (it) {
                is Resource.Success -> {
                    Timber.d("notification Success: ${it.data}")
                    showLoading(false)
                    showNotifications(it)
                }
                is Resource.Loading -> {
                    Timber.d("notification Loading: ")
                    showLoading(true)
                }
                is Resource.Error -> {
                    Timber.d("notification Error: $it")
                    showLoading(false)
                    handleErrorWithDefaults(it.error, it.errorMessage)
                }
                else -> Unit
            }
        }

        viewModel.readResult.observe(
            this
        ) {
            when (it) {
                is Resource.Success -> {
                    Timber.d("setAsRead Success: ${it.data}")
                    // No showLoading(false) here; showReadMessage triggers a refresh whose own
                    // result clears the indicator.
                    showReadMessage(it.data)
                }
                is Resource.Loading -> {
                    Timber.d("setAsRead Loading: ")
                    showLoading(true)
                }
                is Resource.Error -> {
                    Timber.d("setAsRead Error: $it")
                    showLoading(false)
                    handleErrorWithDefaults(it.error, it.errorMessage)
                }
                else -> Unit
            }
        }

        viewModel.deleteResult.observe(
            this
        ) {
            when (it) {
                is Resource.Success -> {
                    Timber.d("deleteNotification Success: ${it.data}")
                    showDeleteMessage(it.data)
                }
                is Resource.Loading -> {
                    Timber.d("deleteNotification Loading: ")
                    showLoading(true)
                }
                is Resource.Error -> {
                    Timber.d("deleteNotification Error: $it")
                    showLoading(false)
                    handleErrorWithDefaults(it.error, it.errorMessage)
                }
                else -> Unit
            }
        }

        // First load. It is started only after all three observers are registered.
        viewModel.refresh()
    }

    private fun setupRecyclerView() {
        val toolbar = findViewById<Toolbar>(ViewIds.toolbar)
        setSupportActionBar(toolbar)
        val recyclerView = requireNotNull(findViewById<MemorySafeRecyclerView>(ViewIds.notifications_list))
        recyclerView.adapter = adapter
    }

    private fun showOptionsMenu(view: View) {
        createPopupMenu(
            this,
            listOf(getString(R.string.profile_notifications_option_read_all)),
            view
        ) { index ->
            if (index == 0) {
                readAll()
            }
        }.show()
    }

    private fun showNotifications(result: Resource.Success<List<NotificationListItem>>) {
        adapter.submitList(result.data)
        findViewById<MemorySafeRecyclerView>(ViewIds.notifications_list).scrollToPosition(0)
        // An empty list selects the empty state, whose button opens settings. For a non-empty list
        // null is passed instead of any state view.
        stateManager.applyState(
            if (result.data.isEmpty()) {
                findViewById<ViewState>(ViewIds.empty_state)
            } else {
                null
            }
        )
    }

    private fun showLoading(show: Boolean) =
        if (show) {
            val swipeRefreshLayout = requireNotNull(findViewById<ParrotSwipeRefreshLayout>(ViewIds.swipe_to_refresh))
            requireNotNull(findViewById<ParrotProgressBar>(ViewIds.progress_bar))
                .setVisible(swipeRefreshLayout.isRefreshing.not())
        } else {
            // Clears both indicators, whichever of them was showing.
            requireNotNull(findViewById<ParrotProgressBar>(ViewIds.progress_bar)).hide()
            requireNotNull(findViewById<ParrotSwipeRefreshLayout>(ViewIds.swipe_to_refresh)).let {
                it.isRefreshing = false
            }
        }

    private fun openSettings() {
        // From API 26 (O) the system's per-app notification settings are opened; older versions
        // use the in-app settings screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            openSystemNotificationSettings()
        } else {
            startActivityForResult(
                NotificationsSettingsActivity.createIntent(
                    this
                ),
                0
            )
        }
    }

    private fun readAll() {
        Timber.d("onReadAllClick: ")
        // No id means all notifications; see NotificationsViewModel.readNotification.
        viewModel.readNotification()
    }

    private fun readNotification(id: String) {
        Timber.d("onReadClick: $id")
        viewModel.readNotification(id)
    }

    private fun openSystemNotificationSettings() =
        Intent("android.settings.APP_NOTIFICATION_SETTINGS")
            .putExtra("android.provider.extra.APP_PACKAGE", packageName)
            .also { startActivityForResult(it, 0) }

    private fun openPremium() {
        PremiumOverviewActivity.start(
            this,
            getString(R.string.buy_premium_come_from_notifications_list)
        )
    }
}
