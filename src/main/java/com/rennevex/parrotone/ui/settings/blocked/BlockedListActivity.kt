/*
 * Shows the blocked list and lets the user unblock entries. The view model supplies three streams.
 * The list itself drives the adapter and the empty state. The load status of blocked users and the
 * unblock result drive the spinner and error handling. On a successful unblock the activity
 * removes that entry locally and reloads. Adapter callbacks open popup menus or informational
 * dialogs: one popup unblocks through the view model, and the long-press popup runs the injected
 * use case through execute.
 */
package com.rennevex.parrotone.ui.settings.blocked

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.rennevex.parrotone.ViewIds
import com.rennevex.parrotone.base.BaseActivity
import com.rennevex.parrotone.items.BlockedListAdapter
import com.rennevex.parrotone.notifications.ViewStateSwitcher
import com.rennevex.parrotone.notifications.handleErrorWithDefaults
import com.rennevex.parrotone.repository.Resource
import com.rennevex.parrotone.usecase.BlockedUserUnblocker
import com.rennevex.parrotone.usecase.TaskRunner.Companion.execute
import com.rennevex.parrotone.util.createPopupMenu
import com.rennevex.parrotone.util.hide
import com.rennevex.parrotone.util.setVisible
import com.rennevex.parrotone.util.showSnackbar
import com.rennevex.parrotone.util.showTextualDialog
import com.rennevex.parrotone.views.MemorySafeRecyclerView
import com.rennevex.parrotone.views.ParrotProgressBar
import com.rennevex.parrotone.views.ParrotSwipeRefreshLayout
import com.rennevex.parrotone.views.ViewState
import com.hachi.parrotone.R
import javax.inject.Inject
import timber.log.Timber

class BlockedListActivity :
    BaseActivity(),
    BlockedListAdapter.BlockedListListener {

    companion object Launcher {
        fun start(context: Context) = context.startActivity(Intent(context, BlockedListActivity::class.java))
    }

    /**
     * viewModelFactory must be set before viewModel is first read, which happens in setupListeners
     * during onCreate.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var markUnblocked: BlockedUserUnblocker

    private val viewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(BlockedListActivityViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // setContentView must come before both setup calls, because they and the lazy stateLayout
        // look up views in this layout.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_blocked_list)
        setupRecyclerView()
        setupListeners()
    }

    private val blockedUsersAdapter = BlockedListAdapter(this)

    /**
     * Being lazy, this is built after construction, when retryListener (declared below) already
     * holds its value; an eager initialiser here would capture null. The buttons on both the error
     * and the empty state trigger a reload.
     */
    private val stateLayout by lazy {
        ViewStateSwitcher(arrayOf(
            findViewById<ViewState>(ViewIds.error_state) to retryListener,
            findViewById<ViewState>(ViewIds.empty_state) to retryListener),
            rootView = findViewById<ConstraintLayout>(ViewIds.root)
        )
    }

    private fun setupRecyclerView() {
        findViewById<MemorySafeRecyclerView>(ViewIds.blocked_list).apply {
            adapter = blockedUsersAdapter
        }
    }

    private val retryListener = object : ViewState.ViewStateListenerAdapter() {
        override fun onOutlineButtonClick() {
            viewModel.refresh()
        }
    }

    private fun setupListeners() {
        findViewById<ImageView>(ViewIds.back_button).setOnClickListener { onBackPressed() }

        findViewById<ParrotSwipeRefreshLayout>(ViewIds.swipe_to_refresh).setOnRefreshListener { viewModel.refresh() }

        viewModel.blockedList.observe(this, Observer { list ->
            when {
                // An empty list selects the empty state view; a non-empty list passes null
                // instead.
                list.isEmpty() -> stateLayout.applyState(findViewById(ViewIds.empty_state))
                list.isNotEmpty() -> stateLayout.applyState(null)
            }
            blockedUsersAdapter.setItems(list)
        })

        // Loading shows the spinner. Success and error both hide it, and errors go to
        // handleErrorWithDefaults with this activity.
        viewModel.blockedUsers.observe(this, Observer {
            when (it) {
                is Resource.Success -> {
                    Timber.d("parrotBlockedList Success")
                    showLoading(false)
                }

                is Resource.Loading -> {
                    Timber.d("parrotBlockedList Loading")
                    showLoading(true)
                }

                is Resource.Error -> {
                    Timber.d("parrotBlockedList Error: $it")
                    showLoading(false)
                    handleErrorWithDefaults(this, it.error, it.errorMessage)
                }
            }
        })

        viewModel.unblockResult.observe(this, Observer {
            when (it) {
                is Resource.Success -> {
                    Timber.d("toggleBlock Success")
                    showLoading(false)
                    // Drops the entry named by the result's first element from the local list,
                    // then reloads from the source.
                    viewModel.removeBlockedUser(it.data.first)
                    viewModel.refresh()
                }

                is Resource.Loading -> {
                    Timber.d("toggleBlock Loading")
                    showLoading(true)
                }

                is Resource.Error -> {
                    Timber.d("toggleBlock Error: $it")
                    showLoading(false)
                    handleErrorWithDefaults(this, it.error, it.errorMessage)
                }
            }
        })
    }

    /**
     * If a swipe refresh is already spinning, the progress bar stays hidden so only one spinner
     * shows. Finishing clears both.
     */
    private fun showLoading(loading: Boolean) {
        if (loading) {
            findViewById<ParrotProgressBar>(ViewIds.progress_bar).setVisible(!findViewById<ParrotSwipeRefreshLayout>(ViewIds.swipe_to_refresh).isRefreshing)
        } else {
            findViewById<ParrotProgressBar>(ViewIds.progress_bar).hide()
            findViewById<ParrotSwipeRefreshLayout>(ViewIds.swipe_to_refresh).isRefreshing = false
        }
    }

    override fun showErrorMessage(messageId: Int) {
        findViewById<ConstraintLayout>(ViewIds.root).showSnackbar(messageId)
    }

    /**
     * The menu has a single entry, so index 0 means unblock; any other index is ignored.
     */
    override fun onItemMenu(userId: String, view: View) {
        createPopupMenu(
            this,
            listOf(R.string.blocked_list_unblock).map {
                getString(it)
            },
            view
        ) {
            when (it) {
                0 -> {
                    viewModel.unblockUser(userId)
                }

                else -> {
                    // no-op
                }
            }
        }.show()
    }

    /**
     * Only informs the user. The positive button just dismisses the dialog, and nothing is removed
     * here.
     */
    override fun onItemRemoved(id: Long) {
        showTextualDialog(
            title = getString(R.string.blocked_list_on_sms_click_title),
            message = getString(R.string.blocked_list_on_sms_click_message),
            positive = getString(R.string.blocked_list_on_sms_click_positive),
            onPositive = SmsClickDismisser::dismissDialog
        )
    }

    override fun onCancelled() {
        // The error state replaces the screen only when nothing is listed, so an already loaded
        // list stays visible.
        if (blockedUsersAdapter.itemCount < 1) {
            stateLayout.applyState(findViewById(ViewIds.error_state))
        }
    }

    override fun onItemOpened(id: String) {
        showTextualDialog(
            title = getString(R.string.blocked_list_on_parrot_user_click_title),
            message = getString(R.string.blocked_list_on_parrot_user_click_message),
            positive = getString(R.string.blocked_list_on_parrot_user_click_positive),
            onPositive = ParrotUserClickDismisser::dismissDialog
        )
    }

    override fun onItemLongPress(id: Long, view: View) {
        // Passes a one-element list holding this row's id to the unblock use case.
        createPopupMenu(this, listOf(getString(R.string.unblock_conversation)), view) {
            when (it) {
                0 -> {
                    execute(markUnblocked, listOf(id))
                }
            }
        }.show()
    }
}
