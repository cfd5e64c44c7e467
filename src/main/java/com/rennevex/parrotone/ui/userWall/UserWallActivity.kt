package com.rennevex.parrotone.ui.userWall

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.rennevex.parrotone.ViewIds
import com.rennevex.parrotone.comment.list.CommentsAdapter
import com.rennevex.parrotone.comment.list.WallProgressItem
import com.rennevex.parrotone.comment.list.PostListItem
import com.rennevex.parrotone.contacts.adapter.SyncMode
import com.rennevex.parrotone.base.BaseActivity
import com.rennevex.parrotone.models.AbuseCategory
import com.rennevex.parrotone.models.AbuseCategoryType
import com.rennevex.parrotone.models.GroupType
import com.rennevex.parrotone.models.ReportPostData
import com.rennevex.parrotone.models.RequestResponseStatus
import com.rennevex.parrotone.models.dto.SuccessDto
import com.rennevex.parrotone.notifications.ViewStateSwitcher
import com.rennevex.parrotone.notifications.errors.handleErrorWithDefaults
import com.rennevex.parrotone.repository.Resource
import com.rennevex.parrotone.ui.contacts.details.BlockStatus
import com.rennevex.parrotone.ui.contacts.details.ContactDetailsActivity
import com.rennevex.parrotone.ui.group.GroupActivity
import com.rennevex.parrotone.ui.main.MainActivity
import com.rennevex.parrotone.ui.post.create.CreatePostActivity
import com.rennevex.parrotone.ui.post.create.PostData
import com.rennevex.parrotone.ui.post.details.PostDetailsActivity
import com.rennevex.parrotone.ui.post.details.showBlockReportMenu
import com.rennevex.parrotone.ui.post.details.showEditDeleteMenu
import com.rennevex.parrotone.ui.post.details.showReportMenu
import com.rennevex.parrotone.ui.wall.WallData
import com.rennevex.parrotone.util.hide
import com.rennevex.parrotone.util.setVisible
import com.rennevex.parrotone.util.showTextualDialog
import com.rennevex.parrotone.util.showEditableDialog
import com.rennevex.parrotone.util.showRadioDialog
import com.rennevex.parrotone.util.showSnackbar
import com.rennevex.parrotone.views.MemorySafeRecyclerView
import com.rennevex.parrotone.views.ParrotProgressBar
import com.rennevex.parrotone.views.ParrotSwipeRefreshLayout
import com.rennevex.parrotone.views.ViewState
import com.hachi.parrotone.R
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.text.trim
import kotlin.math.abs
import timber.log.Timber

class UserWallActivity : BaseActivity(), CommentsAdapter.WallPostListener {

    lateinit var viewModelFactory: ViewModelProvider.Factory

    private lateinit var viewStatesManager: ViewStateSwitcher
    private var layoutManager: LinearLayoutManager? = null

    private val viewModel: UserWallActivityViewModel by lazy {
        ViewModelProvider(this, viewModelFactory)[UserWallActivityViewModel::class.java]
    }

    private val postsAdapter: CommentsAdapter = CommentsAdapter(
            postListener = this,
            type = SyncMode.Sync
    )

    private val wallUserId: String get() = intent.getStringExtra(WALL_USER_ID_KEY) ?: ""

    // Loads the next page once the end of the list becomes visible
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)

            val layoutManagerValue = layoutManager ?: return

            val visibleItemCount: Int = layoutManagerValue.childCount
            val totalItemCount: Int = layoutManagerValue.itemCount
            val firstVisibleItemPosition: Int = layoutManagerValue.findFirstVisibleItemPosition()
            val loadingMean: Int = 20
            // Pages only when the last loaded item is on screen, no load is in flight, more pages
            // exist and at least 20 items are present; a list shorter than 20 is treated as
            // complete, so scrolling never asks for more.
            if (!viewModel.loading && !viewModel.lastPage
                    && visibleItemCount + firstVisibleItemPosition >= totalItemCount
                    && firstVisibleItemPosition >= 0 && totalItemCount >= loadingMean) {
                viewModel.loadPosts()
            }
        }
    }

    private val retryListener = object : ViewState.ViewStateListenerAdapter() {
        override fun onOutlineButtonClick() {
            viewModel.loadPosts(refresh = true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_wall)
        initViews()
        bindListeners()
    }

    override fun onResume() {
        super.onResume()
        // Both calls run on every resume, not just on creation, so the wall is reloaded after
        // returning from edit, create or details screens.
        viewModel.refresh()
        viewModel.loadPosts(refresh = true)
    }

    private fun initViews() {
        viewStatesManager = ViewStateSwitcher(
                *arrayOf(
                        findViewById<ViewState>(ViewIds.error_view_state) to retryListener,
                        findViewById<ViewState>(ViewIds.own_empty_view_state) to null,
                        findViewById<ViewState>(ViewIds.empty_view_state) to null
                ),
                rootView = findViewById<ConstraintLayout>(ViewIds.root)
        )

        // Must be set before any loadPosts call; onResume runs after onCreate, so the id is in
        // place by the first load.
        viewModel.setWallUserId(wallUserId)
        val recyclerView = findViewById<MemorySafeRecyclerView>(ViewIds.wall_list)
        // The cast assumes the layout declares a LinearLayoutManager on this list; any other
        // manager throws here.
        layoutManager = recyclerView.layoutManager as LinearLayoutManager

        findViewById<MemorySafeRecyclerView>(ViewIds.wall_list).adapter = postsAdapter
    }

    private fun showMessage(@StringRes message: Int) {
        findViewById<ConstraintLayout>(ViewIds.root).showSnackbar(message)
    }

    override fun onPostClick(postId: Long) {
        // The adapter is flipped first so the like shows at once, while the view model sends the
        // change.
        postsAdapter.toggleCommentLike(postId)
        viewModel.toggleLike(postId)
    }

    override fun onMediaClick(postId: Long, imageId: Long, imageUrl: String, imageView: ImageView, alternativeImageUrl: String) {
        PostDetailsActivity.openPost(this, postId, withKeyboard = true)
    }

    private fun showReportDialog(reportData: ReportPostData) {
        val titles = reportData.abuseCategories.mapTo(mutableListOf()) { getString(it.nameRes) }
        showRadioDialog(
                title = getString(R.string.wall_report_dialog_title),
                message = getString(R.string.wall_report_dialog_message),
                items = titles,
                positive = getString(R.string.wall_block_dialog_positive),
                negative = getString(R.string.wall_block_dialog_negative),
                { dialog, which, _ ->
                    dialog.dismiss()
                    // A null selection means no radio item was chosen, so nothing is reported.
                    which ?: return@showRadioDialog

                    // getOrNull guards against an index outside the category list, which then ends
                    // the callback quietly.
                    val category = reportData.abuseCategories.getOrNull(which) ?: return@showRadioDialog
                    // Only the Other category asks for free text before the report is sent.
                    if (category.type == AbuseCategoryType.Other) {
                        showOtherReasonDialog(reportData.postId, category)
                    } else {
                        viewModel.reportPost(reportData.postId, category)
                    }
                }
        )
    }

    private fun showOtherReasonDialog(postId: Long, category: AbuseCategory) {
        showEditableDialog(
                title = getString(R.string.wall_report_other_reason_title),
                message = getString(R.string.wall_report_other_reason_content),
                hint = getString(R.string.wall_report_other_reason_hint),
                maxLength = resources.getInteger(R.integer.report_message_max_length),
                positive = getString(R.string.wall_report_other_reason_positive),
                negative = getString(R.string.wall_report_other_reason_negative),
                { dialog, text ->
                    dialog.dismiss()
                    viewModel.reportPost(postId, category, text)
                }
        )
    }

    private fun showProgress(show: Boolean) {
        if (show) {
            // The centered progress bar stays hidden while the swipe indicator is already
            // spinning, so only one indicator is visible at a time.
            findViewById<ParrotProgressBar>(ViewIds.progress_bar).setVisible(!findViewById<ParrotSwipeRefreshLayout>(ViewIds.swipe_to_refresh).isRefreshing)
        } else {
            findViewById<ParrotProgressBar>(ViewIds.progress_bar).hide()
            // Hiding progress also stops the swipe indicator, whichever of the two started it.
            findViewById<ParrotSwipeRefreshLayout>(ViewIds.swipe_to_refresh).isRefreshing = false
        }
    }

    override fun onCommentAction(postItem: PostListItem, url: String) {
        viewModel.trackShare(postItem.id, url)
    }

    override fun onCancelled() {
        // The error state only replaces the screen when there is nothing to show; with items
        // loaded the list stays visible.
        if (postsAdapter.items.isEmpty()) viewStatesManager.applyState(findViewById<ViewState>(ViewIds.error_view_state))
    }

    override fun onLikeChanged(userId: String, isMine: Boolean) {
        if (isMine) {
            MainActivity.startActivitySingleTop(this, MainActivity.StartPosition.Profile)
        } else {
            ContactDetailsActivity.start(this, userId)
        }
    }

    override fun onCommentTextClick(url: String) {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url.trim())))
        } catch (ex: ActivityNotFoundException) {
            showErrorMessage(R.string.conversation_movie_link_open_error)
        }
    }

    /**
     * abs makes the result independent of argument order, and a creation time in the future still
     * yields a positive span. Example: t1 = 1,000,000 ms and t2 = 100,000 ms give 900,000 ms,
     * which is 15 minutes.
     */
    private fun elapsedMinutes(t1: Long = Date().time, t2: Long): Int {
        // convert truncates, so 14 minutes 59 seconds counts as 14 and still passes the under-15
        // check.
        return TimeUnit.MINUTES.convert(abs(t1 - t2), TimeUnit.MILLISECONDS).toInt()
    }

    private fun showBlockDialog(senderId: String) {
        showTextualDialog(
                title = getString(R.string.wall_block_dialog_title),
                message = getString(R.string.wall_block_dialog_message),
                positive = getString(R.string.wall_block_dialog_positive),
                negative = getString(R.string.wall_block_dialog_negative),
                {
                    it.dismiss()
                    viewModel.blockUser(senderId)
                }
        )
    }

    override fun showErrorMessage(message: Int) {
        showMessage(message)
    }

    // Own posts can only be deleted or edited within 15 minutes of their creation
    private fun deletePost(item: PostListItem) {
        // A post exactly 15 whole minutes old is already refused.
        if (elapsedMinutes(t2 = item.creationDate.time) >= 15) {
            showErrorMessage(R.string.wall_delete_post_too_late)
        } else {
            viewModel.deletePost(item.id)
        }
    }

    private fun editPost(item: PostListItem) {
        if (elapsedMinutes(t2 = item.creationDate.time) >= 15) {
            showMessage(R.string.wall_edit_post_too_late)
        } else {
            CreatePostActivity.start(this, PostData(item))
        }
    }

    override fun onCommentMenu(postItem: PostListItem, view: View) {
        if (postItem.isMine) {
            showEditDeleteMenu(
                    context = this,
                    view = view,
                    onEditPost = { editPost(postItem) },
                    onDeletePost = { deletePost(postItem) }
            )
        } else if (postItem.isUserDeleted) {
            showReportMenu(
                    context = this,
                    view = view
            ) {
                // Reporting first loads the post's report data; the dialog opens only once
                // reportPostData reports success.
                fetchPost(postItem.id)
            }

        } else {
            showBlockReportMenu(
                    context = this,
                    view = view,
                    onBlockUser = { showBlockDialog(postItem.creatorId) },
                    onReportPost = { fetchPost(postItem.id) }
            )
        }
    }

    override fun onPostDelete(postId: Long) {
        PostDetailsActivity.openPost(this, postId, -1L, true)
    }

    override fun onGroupClick(groupType: GroupType) {
        GroupActivity.start(this, groupType.id, groupType.title)
    }

    //region Data

    private fun bindListeners() {
        findViewById<MemorySafeRecyclerView>(ViewIds.wall_list).addOnScrollListener(scrollListener)

        findViewById<ParrotSwipeRefreshLayout>(ViewIds.swipe_to_refresh).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                viewModel.loadPosts(refresh = true, isSwipeRefresh = true)
            }
        })

        viewModel.postsInfo.observe(this) { data ->
            when (data) {
                is Resource.Success -> {
                    Timber.d("postsData Success: ${data.data}")
                    // A list whose last item is a WallProgressItem is not pushed to the adapter, so the
                    // old items stay shown until the real page arrives.
                    if (!data.data.wallItems.isEmpty() && data.data.wallItems.last() !is WallProgressItem) {
                        showPosts(data.data)
                    }

                    hideRefreshing()
                    // The empty state and error state are cleared by applying null once items
                    // exist.
                    if (data.data.wallItems.isEmpty()) showEmptyState()
                    else viewStatesManager.applyState(null)
                }
                is Resource.Loading -> {
                    Timber.d("postsData Loading: ${data.data}")
                    // While loading, cached data is shown only when it holds more than one item
                    // and does not end in a WallProgressItem.
                    if (data.data != null && data.data.wallItems.size > 1 && data.data.wallItems.last() !is WallProgressItem) {
                        showPosts(data.data)
                    }
                }
                is Resource.Error -> {
                    Timber.d("postsData Error: $data")
                    hideRefreshing()
                    // Errors leave the current list in place; handleErrorWithDefaults decides what
                    // to show.
                    handleErrorWithDefaults(data.throwable, data.errorCode)
                }
                else -> Unit
            }
        }

        viewModel.userProfile.observe(this) { Timber.d("apiUserSource: $it") }

        viewModel.reportPostData.observe(this) { result ->
            when (result) {
                is Resource.Success -> {
                    showProgress(false)
                    result.data?.let { showReportDialog(it) }
                }
                is Resource.Loading -> showProgress(true)
                is Resource.Error -> {
                    showProgress(false)
                    handleErrorWithDefaults(result.throwable, result.errorCode)
                }
                else -> Unit
            }
        }

        viewModel.reportResult.observe(this) { result ->
            when (result) {
                is Resource.Success -> {
                    showProgress(false)
                    showMessage(R.string.post_reported)
                }
                is Resource.Loading -> showProgress(true)
                is Resource.Error -> {
                    showProgress(false)
                    handleErrorWithDefaults(result.throwable, result.errorCode)
                }
                else -> Unit
            }
        }

        viewModel.blockUserResult.observe(this) { result ->
            when (result) {
                is Resource.Success -> {
                    showProgress(false)
                    val status = result.data.second
                    // Any block status other than NotBlocked leaves this wall, since the blocked
                    // user's posts should no longer be browsed here.
                    if (status != BlockStatus.NotBlocked) {
                        MainActivity.startActivitySingleTop(this, MainActivity.StartPosition.Wall)
                    }
                }
                is Resource.Loading -> showProgress(true)
                is Resource.Error -> {
                    showProgress(false)
                    handleErrorWithDefaults(result.throwable, result.errorCode)
                }
                else -> Unit
            }
        }

        viewModel.deletePostResult.observe(this) { result ->
            when (result) {
                is Resource.Success -> {
                    showProgress(false)
                    val success = result.data.success
                    if (success) {
                        showMessage(R.string.wall_delete_post_success)
                        // forClear with refresh false reloads the list after deletion; the exact
                        // meaning of these flags lives in the view model.
                        viewModel.loadPosts(forClear = true, refresh = false)
                    }
                }
                is Resource.Loading -> {
                    showProgress(true)
                }
                is Resource.Error -> {
                    showProgress(false)
                    handleErrorWithDefaults(result.throwable, result.errorCode)
                }
                else -> Unit
            }
        }

        viewModel.updatedPost.observe(this) {
            Timber.e("UpdateItemTest, item = $it")
            // A single updated post is merged into the adapter without reloading the whole list.
            postsAdapter.updateComment(it ?: return@observe)
        }

    }

    private fun showPosts(postsData: WallData) {
        postsAdapter.setItems(postsData.wallItems)
        // The list only scrolls when the new post sits at index 0, so it is brought to the top;
        // other indices leave the scroll position as it is.
        if (postsData.newPostIndex == 0) {
            findViewById<MemorySafeRecyclerView>(ViewIds.wall_list).scrollToPosition(postsData.newPostIndex)
        }
    }

    private fun fetchPost(postId: Long) {
        viewModel.setReportPostId(postId)
    }

    private fun hideRefreshing() {
        // Removes only the loading rows the adapter added for paging; the posts themselves stay.
        postsAdapter.removeProgressItems()
    }

    private fun showEmptyState() {
        // The user's own wall and someone else's wall each have their own empty message.
        val emptyStateLayout = findViewById<ViewState>(if (viewModel.isOwnWall()) ViewIds.own_empty_view_state else ViewIds.empty_view_state)
        viewStatesManager.applyState(emptyStateLayout)
    }

    //endregion

    companion object {
        private const val WALL_USER_ID_KEY = "wallUserIdKey"

        fun start(context: Context, wallUserId: String) {
            // wallUserId is read back from this extra each time the getter runs; starting the
            // activity without it fails when the id is read in initViews.
            context.startActivity(Intent(context, UserWallActivity::class.java).apply {
                putExtra(WALL_USER_ID_KEY, wallUserId)
            })
        }
    }
}
