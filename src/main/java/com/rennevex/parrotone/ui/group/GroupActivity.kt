/*
 * Shows one group's wall as a paged, swipe-refreshable list of posts and turns the user's taps on
 * posts into view model requests. The companion start puts the group id and title resource into
 * the intent. onCreate then builds the error/empty state switcher, hands the id to the view model,
 * registers every LiveData observer and binds the list before the first forced load; onResume asks
 * for a refresh again. Adapter callbacks open menus, dialogs or other screens, and those call into
 * the view model. The outcome of each request comes back through the observers in setupListeners,
 * which toggle the progress indicators, refill the adapter or reload the wall.
 */
package com.rennevex.parrotone.ui.group

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rennevex.parrotone.ViewIds
import com.rennevex.parrotone.base.BaseActivity
import com.rennevex.parrotone.comment.list.CommentsAdapter
import com.rennevex.parrotone.comment.list.WallProgressItem
import com.rennevex.parrotone.comment.list.PostListItem
import com.rennevex.parrotone.contacts.adapter.SyncMode
import com.rennevex.parrotone.models.AbuseCategory
import com.rennevex.parrotone.models.AbuseCategoryType
import com.rennevex.parrotone.models.GroupType
import com.rennevex.parrotone.models.ReportPostData
import com.rennevex.parrotone.notifications.ErrorHandler
import com.rennevex.parrotone.notifications.ViewStateSwitcher
import com.rennevex.parrotone.repository.Resource
import com.rennevex.parrotone.ui.contacts.details.BlockStatus
import com.rennevex.parrotone.ui.contacts.details.ContactDetailsActivity
import com.rennevex.parrotone.ui.main.MainActivity
import com.rennevex.parrotone.ui.post.create.CreatePostActivity
import com.rennevex.parrotone.ui.post.create.PostData
import com.rennevex.parrotone.ui.post.details.PostDetailsActivity
import com.rennevex.parrotone.ui.post.details.PostMenus
import com.rennevex.parrotone.ui.wall.WallData
import com.rennevex.parrotone.util.hide
import com.rennevex.parrotone.util.show
import com.rennevex.parrotone.util.showTextualDialog
import com.rennevex.parrotone.util.showEditableDialog
import com.rennevex.parrotone.util.showRadioDialog
import com.rennevex.parrotone.util.showSnackbar
import com.rennevex.parrotone.views.MemorySafeRecyclerView
import com.rennevex.parrotone.views.ParrotProgressBar
import com.rennevex.parrotone.views.ParrotSwipeRefreshLayout
import com.rennevex.parrotone.views.ViewState
import com.rennevex.parrotone.views.customfab.ParrotMultiFabView
import com.hachi.parrotone.R
import java.util.Date
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlin.math.abs
import timber.log.Timber

class GroupActivity : BaseActivity(), CommentsAdapter.WallPostListener {

    /**
     * Used by the lazy viewModel, so it must be assigned before anything reads viewModel, or the
     * lateinit access throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Created on first access and scoped to this activity through ViewModelProvider, so observers
     * and requests share one instance for the activity's lifetime.
     */
    private val viewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(GroupActivityViewModel::class.java)
    }

    /**
     * Read from the intent on every access; a missing extra becomes an empty string, which
     * loadGroup treats as blank.
     */
    private val groupId: String get() = intent.getStringExtra(groupIdKey) ?: ""

    /**
     * String resource id for the title, passed by start; it defaults to 0 when the extra is
     * absent.
     */
    private val groupNameRes get() = intent.getIntExtra(groupNameKey, 0)

    /**
     * Built when the activity object is constructed, with this activity as the listener that
     * receives every post tap and menu callback.
     */
    private val adapter = CommentsAdapter(
        postListener = this,
        type = SyncMode.Sync
    )

    /**
     * Stays null until setupWall takes the list's layout manager; the scroll listener reads null
     * as zero counts, and then the 20-item minimum keeps it from loading.
     */
    private var layoutManager: LinearLayoutManager? = null

    private lateinit var viewStatesManager: ViewStateSwitcher

    /**
     * Paging trigger. Example: 20 items, 5 children visible, first visible at 15 gives 5 + 15 = 20
     * >= 20, so the next page loads unless a load is already running or the last page was reached.
     * Lists with fewer than 20 items never page from scrolling.
     */
    private val scrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)

            layoutManager.let {
                val visibleItemCount = it?.childCount ?: 0
                val totalItemCount = it?.itemCount ?: 0
                val firstVisibleItem = it?.findFirstVisibleItemPosition() ?: 0

                // Load the next page once the end of the list becomes visible
                if (!viewModel.isLoading && !viewModel.isLastPage &&
                    (visibleItemCount + firstVisibleItem) >= totalItemCount
                    && firstVisibleItem >= 0
                    && totalItemCount >= 20
                ) {
                    viewModel.loadWall()
                }
            }
        }
    }

    /**
     * Attached only to the error state view below, so its outline button forces a fresh wall load.
     */
    private val stateRetryListener = object: ViewState.ViewStateListenerAdapter() {
        override fun onOutlineButtonClick() {
            viewModel.loadWall(force = true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_group)

        // The error state gets the retry listener and the empty state gets none; showWall and
        // onCancelled later pick which one is visible.
        viewStatesManager =
            ViewStateSwitcher(
                viewStates = arrayOf(
                    Pair(findViewById<ViewState>(ViewIds.error_state_view), stateRetryListener),
                    Pair(findViewById<ViewState>(ViewIds.empty_state_view), null)
                ),
                rootView = findViewById(ViewIds.root_view)
            )

        // Sets viewModel.groupId before setupWall calls loadWall, so the first load knows its
        // group. finish() does not end onCreate, so the next two calls still run when the id is
        // blank.
        loadGroup()
        setupListeners()
        setupWall()
    }

    override fun onResume() {
        super.onResume()

        // Runs after onCreate on first launch as well, and again whenever the user returns, for
        // example from editing a post, so the wall picks up changes made elsewhere.
        viewModel.loadWall(refresh = true)
    }

    private fun openCreatePost() {
        CreatePostActivity.startForGroup(this@GroupActivity, viewModel.groupId)
    }

    /**
     * The positive button dismisses the dialog before requesting the block; the outcome arrives
     * through blockUserResult, which reloads the wall unless the status is NotBlocked.
     */
    private fun confirmBlockUser(userId: String) {
        showTextualDialog(
            title = getString(R.string.wall_block_dialog_title),
            message = getString(R.string.wall_block_dialog_message),
            positive = getString(R.string.wall_block_dialog_positive),
            negative = getString(R.string.wall_block_dialog_negative),
            {
                it.dismiss()

                viewModel.requestBlockUser(userId)
            }
        )
    }

    private fun deletePostIfAllowed(postItem: PostListItem) {
        // Posts created 14 min 59 s ago give 14 because toMinutes truncates, so deletion is still
        // allowed; at 15 full minutes it is refused with a snackbar.
        val minutesSince = minutesSince(t2 = postItem.createdAt.time)

        // Posts can only be changed within 15 minutes of their creation
        if (minutesSince >= 15) {
            onMessage(R.string.wall_delete_post_too_late)
        } else {
            // The result arrives through deletePostResult, which refreshes the wall only when the
            // response reports success.
            viewModel.requestDeletePost(postItem.id)
        }
    }

    private fun editPostIfAllowed(postItem: PostListItem) {
        val minutesSince = minutesSince(t2 = postItem.createdAt.time)

        // Same 15-minute window as deletion, measured the same way.
        if (minutesSince >= 15) {
            onMessage(R.string.wall_edit_post_too_late)
        } else {
            // The edit screen is started with a PostData built from this list item; the wall is
            // refreshed afterwards by onResume.
            CreatePostActivity.startForEdit(this@GroupActivity, PostData(postItem))
        }
    }

    /**
     * Uses the absolute difference, so a creation time in the future is counted as minutes away
     * just like one in the past; t1 defaults to the current clock.
     */
    private fun minutesSince(t1: Long = Date().time, t2: Long): Int {
        return TimeUnit.MILLISECONDS.toMinutes(abs(t1 - t2)).toInt()
    }

    /**
     * Replaces the adapter's items with the whole list each time rather than appending.
     */
    private fun showWall(wallData: WallData) {
        adapter.setItems(wallData.items)

        val firstNewItemIndex = wallData.firstNewItemIndex

        // Jumps to the top only when the first new item is at index 0, meaning the list was
        // rebuilt from its start.
        if (firstNewItemIndex == 0) {
            findViewById<MemorySafeRecyclerView>(ViewIds.group_wall_list).scrollToPosition(firstNewItemIndex)
        }

        // An empty list shows the empty state. A list holding only the progress row leaves
        // whichever state is showing unchanged, and any other content hides the state views.
        if (wallData.items.isEmpty()) {
            viewStatesManager.showState(findViewById(ViewIds.empty_state_view))
        } else if (wallData.items.size <= 1 && wallData.items[0] is WallProgressItem) {
            return
        } else {
            viewStatesManager.showState(null)
        }
    }

    /**
     * Only stores the id on the view model; the report flow that follows is driven from there and
     * its data arrives through reportData.
     */
    private fun likePost(postId: Long) {
        viewModel.reportPostId = postId
    }

    private fun clearAdapter() {
        adapter.setItems(emptyList())
    }

    private fun showMessage(@StringRes message: Int) {
        findViewById<ConstraintLayout>(ViewIds.root_view).showSnackbar(message)
    }

    /**
     * Labels are mapped in the same order as abuseCategories, so the index the radio dialog
     * returns selects the matching category.
     */
    private fun showReportDialog(reportData: ReportPostData) {
        val abuseCategories = reportData.abuseCategories
        val categories = abuseCategories.map { getString(it.nameRes) }

        showRadioDialog(
            getString(R.string.wall_report_dialog_title),
            getString(R.string.wall_report_dialog_message),
            categories,
            getString(R.string.wall_block_dialog_positive),
            getString(R.string.wall_block_dialog_negative),
            { alertDialog, index, _ ->
                alertDialog.dismiss()

                // Nothing is reported when no option was chosen or the index is out of range; the
                // dialog is already dismissed either way.
                index ?: return@showRadioDialog

                val category = abuseCategories.getOrNull(index)

                category ?: return@showRadioDialog

                // The Other category asks for a free-text reason first; every other category is
                // reported at once, and the snackbar is shown right after the call without waiting
                // for a result.
                if (category.type == AbuseCategoryType.Other) {
                    showOtherReasonDialog(reportData.postId, category)
                } else {
                    viewModel.reportPost(reportData.postId, category)
                    showMessage(R.string.post_reported)
                }
            }
        )
    }

    private fun showOtherReasonDialog(postId: Long, category: AbuseCategory) {
        // The reason's length is capped by an integer resource, and the typed message is sent
        // along with the category.
        showEditableDialog(
            title = getString(R.string.wall_report_other_reason_title),
            message = getString(R.string.wall_report_other_reason_content),
            hint = getString(R.string.wall_report_other_reason_hint),
            maxLength = resources.getInteger(R.integer.report_message_max_length),
            positive = getString(R.string.wall_report_other_reason_positive),
            negative = getString(R.string.wall_report_other_reason_negative),
            { alertDialog, message ->
                alertDialog.dismiss()

                viewModel.reportPost(postId, category, message)
                showMessage(R.string.post_reported)
            }
        )
    }

    override fun onGroupClick(groupType: GroupType) {}

    /**
     * A tap on a post's body goes to viewModel.likePost; the adapter is updated when
     * getLikedPostId emits the id.
     */
    override fun onPostClick(postId: Long) {
        viewModel.likePost(postId)
    }

    /**
     * Any media tap opens the post's details screen; the image arguments are not used here.
     */
    override fun onMediaClick(postId: Long, imageId: Long, imageUrl: String, imageView: ImageView, alternativeImageUrl: String) {
        PostDetailsActivity.Navigator.open(context = this, postId = postId)
    }

    override fun showErrorMessage(@StringRes message: Int) = onMessage(message)

    /**
     * Shared by showErrorMessage and the time-limit checks; every message ends up as a snackbar on
     * the root view.
     */
    fun onMessage(@StringRes message: Int) {
        showMessage(message)
    }

    override fun onCommentAction(postItem: PostListItem, url: String) {
        viewModel.logPostLink(postItem.id, url)
    }

    /**
     * The error state replaces the list only when nothing is shown yet; content already in the
     * list stays visible.
     */
    override fun onCancelled() {
        if (adapter.items.isEmpty()) {
            viewStatesManager.showState(findViewById(ViewIds.error_state_view))
        }
    }

    /**
     * The user's own id opens the profile tab of MainActivity as single top; any other id opens
     * that contact's details.
     */
    override fun onLikeChanged(userId: String, isMine: Boolean) {
        if (isMine) {
            MainActivity.startActivitySingleTop(this@GroupActivity, MainActivity.StartPosition.Profile)
        } else {
            ContactDetailsActivity.start(
                this@GroupActivity,
                userId
            )
        }
    }

    override fun onCommentTextClick(url: String) {
        // The link is trimmed before parsing; when no installed app can handle ACTION_VIEW, a
        // snackbar is shown instead of crashing.
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url.trim()))
            startActivity(intent)
        } catch (ex: ActivityNotFoundException) {
            onMessage(R.string.conversation_movie_link_open_error)
        }
    }

    override fun onCommentMenu(postItem: PostListItem, view: View) {
        // Conditions are checked in order, so a post with isMine set always gets the edit/delete
        // menu, even if isReportOnly is also true.
        when {
            postItem.isMine ->
                PostMenus.showOwnPostMenu(
                    context = this@GroupActivity,
                    anchorView = view,
                    onEditClicked = {
                        editPostIfAllowed(postItem)
                    },
                    onDeleteClicked = {
                        deletePostIfAllowed(postItem)
                    }
                )
            postItem.isReportOnly ->
                PostMenus.showReportMenu(
                    context = this@GroupActivity,
                    anchorView = view,
                    onReportClicked = {
                        likePost(postItem.id)
                    }
                )
            else ->
                PostMenus.showOtherPostMenu(
                    context = this@GroupActivity,
                    anchorView = view,
                    onBlockClicked = {
                        confirmBlockUser(postItem.authorId)
                    },
                    onReportClicked = {
                        likePost(postItem.id)
                    }
                )
        }
    }

    override fun onPostDelete(postId: Long) {
        // Opens the post's details with -1 as highlightCommentId.
        PostDetailsActivity.Navigator.open(context = this, postId = postId, highlightCommentId = -1)
    }

    /**
     * Logs and flips the block state through the view model.
     */
    override fun onLocaleMismatch() {
        Timber.d("onAlreadyBlockedMeError: ")
        viewModel.toggleBlockUser()
    }

    private fun loadGroup() {
        // With no usable id there is nothing to load, so the activity closes.
        if (groupId.isBlank()) {
            Timber.d("Group id cant be blank")
            finish()
        } else {
            viewModel.groupId = groupId
        }
    }

    private fun setupListeners() {
        findViewById<ImageView>(ViewIds.back_button).setOnClickListener {
            onBackPressed()
        }

        // Runs the multi-FAB as a single button whose big FAB opens the create-post screen for
        // this group.
        findViewById<ParrotMultiFabView>(ViewIds.add_post_fab).apply {
            setSingleFabMode(true)

            setParrotFabViewListener(
                object : ParrotMultiFabView.ParrotFabViewListenerAdapter() {
                    override fun onBigFabClicked() {
                        openCreatePost()
                    }
                }
            )
        }

        // Success clears the list and redraws it from the new data. Loading shows progress and,
        // when cached data comes with it, draws that data meanwhile. Error empties the list, hides
        // progress and hands the exception to ErrorHandler.
        viewModel.groupPosts.observe(this@GroupActivity, Observer {
            Timber.i("groupPosts: [$it]")
            when (it) {
                is Resource.Success -> {
                    Timber.i("groupType posts success, result = [$it]")

                    clearAdapter()
                    showWall(it.data)
                    setLoading(false)
                }
                is Resource.Loading -> {
                    Timber.i("groupType posts loading, result = [$it]")
                    setLoading(true)

                    if (it.data != null) {
                        showWall(it.data)
                    }
                }
                is Resource.Error -> {
                    Timber.d("fetch groupType posts error: exception: [${it.exception}]")
                    clearAdapter()
                    setLoading(false)
                    with(ErrorHandler) { showError(it.exception, it.errorInfo) }
                }
                else -> Unit
            }
        })

        // Only drives the progress bar and error reporting; a successful result changes no list
        // content.
        viewModel.groupActionResult.observe(this@GroupActivity, Observer {
            when (it) {
                is Resource.Success -> {
                    Timber.i("mark groupType as read success, result = [$it]")
                    setLoading(false)
                }
                is Resource.Loading -> {
                    setLoading(true)
                }
                is Resource.Error -> {
                    Timber.d("mark groupType as read error: exception: [${it.exception}]")
                    setLoading(false)
                    with(ErrorHandler) { showError(it.exception, it.errorInfo, null, null) }
                }
                else -> Unit
            }
        })

        // Null emissions are ignored; any other id flips that post's like in the adapter without
        // reloading the wall.
        viewModel.getLikedPostId().observe(this@GroupActivity, Observer {
            if (it == null) {
                return@Observer
            }

            adapter.toggleCommentLike(it)
        })

        // During Loading the progress bar appears only when the swipe spinner is not already
        // running, so two indicators never show together. A successful delete shows a snackbar and
        // refreshes without forcing.
        viewModel.deletePostResult.observe(this@GroupActivity, Observer {
            when (it) {
                is Resource.Success -> {
                    findViewById<ParrotProgressBar>(ViewIds.progress_bar).hide()

                    if (it.data.success) {
                        showMessage(R.string.wall_delete_post_success)
                        viewModel.loadWall(refresh = true, force = false)
                    }
                }
                is Resource.Loading -> {
                    if (!findViewById<ParrotSwipeRefreshLayout>(ViewIds.swipe_to_refresh).isRefreshing) {
                        findViewById<ParrotProgressBar>(ViewIds.progress_bar).show()
                    }
                }
                is Resource.Error -> {
                    findViewById<ParrotProgressBar>(ViewIds.progress_bar).hide()
                    with(ErrorHandler) { showError(it.exception, it.errorInfo) }
                }
                else -> Unit
            }
        })

        // When the report data arrives with a value, the category dialog opens; a null payload
        // only hides the progress bar.
        viewModel.reportData.observe(this@GroupActivity, Observer {
            when (it) {
                is Resource.Success -> {
                    findViewById<ParrotProgressBar>(ViewIds.progress_bar).hide()
                    it.data?.let { data -> showReportDialog(data) }
                }
                is Resource.Loading -> {
                    if (!findViewById<ParrotSwipeRefreshLayout>(ViewIds.swipe_to_refresh).isRefreshing) {
                        findViewById<ParrotProgressBar>(ViewIds.progress_bar).show()
                    }
                }
                is Resource.Error -> {
                    findViewById<ParrotProgressBar>(ViewIds.progress_bar).hide()
                    with(ErrorHandler) { showError(it.exception, it.errorInfo) }
                }
                else -> Unit
            }
        })

        // The second value of the result pair is the block status; any status other than
        // NotBlocked reloads the wall so that user's posts are refreshed.
        viewModel.blockUserResult.observe(this@GroupActivity, Observer {
            when (it) {
                is Resource.Success -> {
                    findViewById<ParrotProgressBar>(ViewIds.progress_bar).hide()

                    if (it.data.second != BlockStatus.NotBlocked) {
                        viewModel.loadWall(refresh = true, force = false)
                    }
                }
                is Resource.Loading -> {
                    findViewById<ParrotProgressBar>(ViewIds.progress_bar).show()
                }
                is Resource.Error -> {
                    findViewById<ParrotProgressBar>(ViewIds.progress_bar).hide()
                    with(ErrorHandler) { showError(it.exception, it.errorInfo) }
                }
                else -> Unit
            }
        })

        // Each emitted item updates the matching entry in the adapter in place.
        viewModel.getSelectedPost().observe(this@GroupActivity, Observer { item ->
            Timber.i("UpdateItemTest, item = $item")
            adapter.updateComment(item)
        })
    }

    private fun setupWall() {
        // Sets the title from the resource id passed to start.
        findViewById<TextView>(ViewIds.group_title).setText(groupNameRes)

        // A pull to refresh forces a reload flagged as user requested; setLoading(false) stops the
        // spinner when the result arrives.
        findViewById<ParrotSwipeRefreshLayout>(ViewIds.swipe_to_refresh).setOnRefreshListener {
            viewModel.loadWall(force = true, userDirectRequest = true)
        }

        // The cast requires the list to already have a LinearLayoutManager; a different or missing
        // one throws here.
        findViewById<MemorySafeRecyclerView>(ViewIds.group_wall_list).also {
            layoutManager = it.layoutManager as LinearLayoutManager
            it.adapter = adapter
        }

        findViewById<MemorySafeRecyclerView>(ViewIds.group_wall_list).apply {
            addOnScrollListener(scrollListener)
        }

        // Initial forced load for this group; onResume requests a refresh right after it.
        viewModel.loadWall(force = true)
    }

    /**
     * Hiding also stops the swipe spinner, so one call ends both indicators whichever started
     * them.
     */
    private fun setLoading(show: Boolean) {
        if (show) {
            findViewById<ParrotProgressBar>(ViewIds.progress_bar).visibility = View.VISIBLE
        } else {
            findViewById<ParrotProgressBar>(ViewIds.progress_bar).visibility = View.GONE
            findViewById<ParrotSwipeRefreshLayout>(ViewIds.swipe_to_refresh).setRefreshing(false)
        }
    }

    companion object {

        private const val groupIdKey = "groupIdKey"

        private const val groupNameKey = "groupNameKey"

        /**
         * groupNameRes must be a string resource id because setupWall passes it to setText.
         * FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing instance of this screen in
         * the task before it is delivered the new intent.
         */
        fun start(context: Context, groupId: String, groupNameRes: Int) {
            val intent = Intent(context, GroupActivity::class.java).apply {
                putExtra(groupIdKey, groupId)
                putExtra(groupNameKey, groupNameRes)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
            context.startActivity(intent)
        }
    }
}
