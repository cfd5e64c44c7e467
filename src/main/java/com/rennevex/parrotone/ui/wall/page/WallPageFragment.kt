/*
 * Shows one paginated wall of posts in a swipe-to-refresh list and handles the actions taken on
 * each post. Overridable hooks pick which wall result, selection, loading flags and refresh call
 * to use, and all of them go through a ViewModel held by the parent fragment. Results flow from
 * that ViewModel's LiveData into the adapter, progress bar and empty or retry states. The
 * adapter's callbacks come back into this fragment, which opens screens, shows menus and dialogs,
 * or sends requests to the ViewModel. The list adapter is attached only after a 500 ms delay, so
 * paging waits for that step.
 */
package com.rennevex.parrotone.ui.wall.page

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.rennevex.parrotone.base.BaseFragment
import com.rennevex.parrotone.base.Refreshable
import com.rennevex.parrotone.contacts.adapter.SyncMode
import com.rennevex.parrotone.comment.list.CommentsAdapter
import com.rennevex.parrotone.comment.list.PostListItem
import com.rennevex.parrotone.models.AbuseCategory
import com.rennevex.parrotone.models.AbuseCategoryType
import com.rennevex.parrotone.models.GroupType
import com.rennevex.parrotone.models.ReportPostData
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
import com.rennevex.parrotone.ui.wall.WallFragmentViewModel
import com.rennevex.parrotone.util.getDimenInPixel
import com.rennevex.parrotone.util.hide
import com.rennevex.parrotone.util.show
import com.rennevex.parrotone.util.showEditableDialog
import com.rennevex.parrotone.util.showRadioDialog
import com.rennevex.parrotone.util.showTextualDialog
import com.rennevex.parrotone.util.showSnackbar
import com.rennevex.parrotone.views.ViewState
import com.hachi.parrotone.R

import java.util.Date
import java.util.concurrent.TimeUnit
import javax.inject.Inject

import kotlin.text.trim
import kotlin.math.abs

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.rennevex.parrotone.ViewIds
import timber.log.Timber

/**
 * Subclasses change which wall is shown by overriding the protected open members below; all the
 * other behaviour is inherited unchanged.
 */
open class WallPageFragment : BaseFragment(), CommentsAdapter.WallPostListener, Refreshable {

    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject lateinit var connectivityManager: ConnectivityManager
    /**
     * Each of these accessors looks up its view by id on every access through requireView(), so
     * reading one before onCreateView or after the view is destroyed throws IllegalStateException.
     */
    private val root_view get() = requireView().findViewById<ViewGroup>(ViewIds.root_view)
    private val wall_list get() = requireView().findViewById<RecyclerView>(ViewIds.wall_list)
    private val swipe_to_refresh get() = requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipe_to_refresh)
    private val progress_bar get() = requireView().findViewById<View>(ViewIds.progress_bar)
    private val retry_state_view get() = requireView().findViewById<ViewState>(ViewIds.retry_state_view)
    private val empty_state_view get() = requireView().findViewById<ViewState>(ViewIds.empty_state_view)

    /**
     * The ViewModel is scoped to the parent fragment, so every page inside the same parent gets
     * one shared WallFragmentViewModel; it is created on first use and throws if this fragment has
     * no parent.
     */
    protected val viewModel by lazy {
        (parentFragment
            ?: throw IllegalStateException("Invalid Fragment"))
            .run {
                ViewModelProvider(this, viewModelFactory)
                    .get(WallFragmentViewModel::class.java)
            }
    }

    // This page shows the second wall (the timeline, or a company's own posts);
    // WallRecentFragment shows the recent wall through the same screen.
    protected open val wallResult get() = viewModel.secondWallResult
    protected open val wallSelection get() = viewModel.secondWallSelection
    /**
     * Name passed to trackScreen on every resume.
     */
    protected open val screenName = "WallTimelineFragment"
    protected open fun isWallLoading() = viewModel.isSecondWallLoading()
    protected open fun isWallLastPage() = viewModel.isSecondWallLastPage()
    protected open fun refreshWall(checkCacheOnly: Boolean = false, forceRefresh: Boolean = false, clearCache: Boolean = false) =
        viewModel.refreshSecondWall(checkCacheOnly, forceRefresh, clearCache)

    /**
     * Assigned in onViewCreated before observeViewModel runs, so the observers that call
     * applyState always see it initialised.
     */
    private lateinit var viewStatesManager: ViewStateSwitcher
    /**
     * Stays null until the delayed setup in setupRecyclerView runs; until then the scroll
     * listener's run block is skipped.
     */
    private var layoutManager: LinearLayoutManager? = null
    /**
     * Created with the fragment itself, so it outlives individual views; this fragment receives
     * all of its post callbacks.
     */
    private val postsAdapter = CommentsAdapter(
        this,
        type = SyncMode.Sync
    )

    /**
     * Bottom inset plus the standard vertical margin, kept so snackbars sit above system bars; it
     * stays 0 until onInsetsChanged is first called.
     */
    private var snackBarMargin = 0

    private val retryListener =
        object : ViewState.ViewStateListenerAdapter() {
            // The retry state's outline button forces a reload of the wall.
            override fun onOutlineButtonClick() {
                refreshWall(forceRefresh = true)
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_wall_page, container, false)
    }

    override fun onPostClick(postId: Long) {
        // The post-click callback is handed to likePost; the changed id comes back later through
        // getLikedPostId.
        viewModel.likePost(postId)
    }

    override fun onResume() {
        super.onResume()
        viewModel.trackScreen(activity, screenName)
        // Every resume forces a reload, so the wall is refreshed again after returning from
        // another screen.
        refreshWall(forceRefresh = true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewStatesManager = ViewStateSwitcher(
                arrayOf(
                    retry_state_view to retryListener,
                    empty_state_view to null
                ), root_view)

        setupRecyclerView()
        observeViewModel()
    }

    override fun onInsetsChanged(top: Int, bottom: Int) {
        updateSnackBarMargin(bottom)
    }

    override fun onCancelled() {
        showEmptyRetryState()
    }

    private fun stopLoading() {
        postsAdapter.removeProgressItems()
    }

    override fun refresh() {
        // Uses the nullable view, so it does nothing when the view is gone instead of throwing
        // like the accessors above.
        view?.findViewById<RecyclerView>(ViewIds.wall_list)?.scrollToPosition(0)
    }

    private fun updateSnackBarMargin(bottomInset: Int) {
        // Example: a bottom inset of 48 px with a 16 px margin resource gives 64; with no context
        // only the inset is used.
        val additionalMargin = context?.getDimenInPixel(R.dimen.snack_bar_margin_vertical) ?: 0
        snackBarMargin = bottomInset + additionalMargin
    }

    private fun observeViewModel() {
        wallResult.observe(viewLifecycleOwner) { first ->
            when (first) {
                is Resource.Error -> {
                    // On error, both loading indicators are cleared before the error is handed to
                    // handleErrorWithDefaults, so neither spinner is left running.
                    Timber.d("postsRecentInfo error: [${first.error}]")
                    swipe_to_refresh.isRefreshing = false
                    stopLoading ()
                    handleErrorWithDefaults(first.error, first.type)
                }
                is Resource.Success -> {
                    updateWallPage(first.data)
                    stopLoading ()
                    // A non-empty result clears any empty or retry state; an empty one falls
                    // through to showEmptyState, which shows the empty view only when no indicator
                    // is visible.
                    if (first.data.wallItems.isNotEmpty()) {
                        viewStatesManager.applyState(null)
                    }
                    showEmptyState()
                    swipe_to_refresh.isRefreshing = false
                }
                is Resource.Loading -> {
                    // While loading, any data that is already present is shown right away; a null
                    // payload leaves the list as it is.
                    first.data?.run { updateWallPage(this) }
                }
                else -> Unit
            }
        }

        viewModel.reportResult.observe(viewLifecycleOwner) { result ->
            when (result) {
                is Resource.Success -> {
                    progress_bar.hide()
                    result.data?.let { showReportDialog(it) }
                }
                is Resource.Loading -> {
                    // The progress bar is not shown while the swipe spinner is already running.
                    if (!swipe_to_refresh.isRefreshing) {
                        progress_bar.show()
                    }
                }
                is Resource.Error -> progress_bar.hide()
                else -> Unit
            }
        }

        viewModel.blockResult.observe(viewLifecycleOwner) { result ->
            when (result) {
                is Resource.Success -> {
                    progress_bar.hide()
                    // A result whose second value is NotBlocked returns early; every other success
                    // only hides the progress bar.
                    if (result.data.second == BlockStatus.NotBlocked) {
                        return@observe
                    }
                }
                is Resource.Loading -> progress_bar.show()
                is Resource.Error -> progress_bar.hide()
                else -> Unit
            }
        }

        viewModel.getLikedPostId().observe(viewLifecycleOwner) {
            // Null ids are skipped; any other id flips the like state of that item in the adapter.
            it ?: return@observe
            postsAdapter.toggleCommentLike(it)
        }

        viewModel.deleteResult.observe(viewLifecycleOwner) { result ->
            when (result) {
                is Resource.Success -> progress_bar.hide()
                is Resource.Loading -> {
                    if (!swipe_to_refresh.isRefreshing) {
                        progress_bar.show()
                    }
                }
                is Resource.Error -> progress_bar.hide()
                else -> Unit
            }
        }

        wallSelection.observe(viewLifecycleOwner) { item ->
            Timber.i("UpdateItemTest, item = $item")
            // Pushes a single changed item into the adapter without replacing the whole list.
            postsAdapter.updateComment(item)
        }
    }

    private fun setupRecyclerView() {
        swipe_to_refresh.setOnRefreshListener {
            // A pull-to-refresh forces a reload and also clears the cache, unlike the reload in
            // onResume.
            refreshWall(forceRefresh = true, clearCache = true)
        }

        // The adapter and scroll listener are attached after 500 ms; the root-view check ends the
        // block early if the view was destroyed during that delay.
        wall_list.postDelayed({
            view?.findViewById<ViewGroup>(ViewIds.root_view) ?: return@postDelayed
            // The cast needs the list's layout manager to be a LinearLayoutManager that is already
            // set; otherwise it throws.
            layoutManager = wall_list?.layoutManager as LinearLayoutManager
            wall_list.adapter = postsAdapter
            wall_list.addOnScrollListener(scrollListener)
            wall_list.alpha = 1f
        }, 500)
    }

    // Requests the next page once the end of the list comes into view
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)

            // Paging never starts from scrolling until the list holds at least 40 items.
            val loadMoreFragmentStart = 20 * 2

            layoutManager?.run {
                val firstVisibleItems = findFirstVisibleItemPosition()
                val visibleItemCount = childCount
                val totalItemCount = itemCount

                Timber.i("WallPage, isLastRecentPage = ${isWallLastPage()}")

                // Example: with 40 items, first visible position 35 and 6 children on screen, 35 +
                // 6 = 41 >= 40, so the next page is requested if nothing is loading and this is
                // not the last page. A position of -1 (no visible item) is rejected.
                if (!isWallLoading() && !isWallLastPage() &&
                    (visibleItemCount + firstVisibleItems) >= totalItemCount && firstVisibleItems >= 0 && totalItemCount >= loadMoreFragmentStart) {
                    // Called with default flags, meaning no forced reload and no cache clearing.
                    refreshWall()
                }
            }
        }
    }

    private fun updateWallPage(wallData: WallData) {
        postsAdapter.setItems(wallData.wallItems)

        val newPostScrollTo = wallData.newPostIndex
        // The list scrolls only when the new-post index is exactly 0; any other index leaves the
        // scroll position unchanged.
        if (newPostScrollTo == 0) wall_list.scrollToPosition(newPostScrollTo)
    }

    private fun deletePost(postItem: PostListItem) {
        val threshold = 15

        // Example: a post made 20 minutes ago gives 20 >= 15 and shows the too-late message; one
        // made 14 min 59 s ago truncates to 14 and can still be deleted.
        if (minutesSince(time = postItem.createdAt.time) >= threshold)
            showErrorMessage(R.string.wall_delete_post_too_late)
        else
            viewModel.requestDeletePost(postItem.id)
    }

    private fun editPost(postItem: PostListItem) {
        context?.run {
            val threshold = 15

            // The same 15-minute rule as deletePost, checked before the edit screen opens with the
            // post's data.
            if (minutesSince(time = postItem.createdAt.time) >= threshold)
                showErrorMessage(R.string.wall_edit_post_too_late)
            else
                CreatePostActivity.launcher(this, PostData(postItem))
        }
    }

    private fun hidePost(postId: Long) {
        // Only records the post id on the ViewModel; this fragment makes no other call here.
        viewModel.reportPostId = postId
    }

    private fun showReportDialog(reportData: ReportPostData) {
        context?.run {
            showRadioDialog(
                getString(R.string.wall_report_dialog_title),
                getString(R.string.wall_report_dialog_message),
                reportData.abuseCategories.map { getString(it.nameRes) },
                getString(R.string.wall_block_dialog_positive),
                getString(R.string.wall_block_dialog_negative),
                { dialog, index, _ ->
                    dialog.dismiss()
                    // The dialog is dismissed first; a null index or one outside the category list
                    // ends the callback with no report.
                    val category = index?.let { reportData.abuseCategories.getOrNull(it) } ?: return@showRadioDialog
                    // The Other category asks for a free-text reason first.
                    if (category.type == AbuseCategoryType.Other) {
                        showOtherReasonDialog(reportData.postId, category)
                    } else {
                        viewModel.reportPost(reportData.postId, category)
                        showSnackbar(R.string.post_reported)
                    }
                }
            )
        }
    }

    private fun showOtherReasonDialog(postId: Long, category: AbuseCategory) {
        context?.run {
            showEditableDialog(
                title = getString(R.string.wall_report_other_reason_title),
                message = getString(R.string.wall_report_other_reason_content),
                hint = getString(R.string.wall_report_other_reason_hint),
                maxLength = resources.getInteger(R.integer.report_message_max_length),
                positive = getString(R.string.wall_report_other_reason_positive),
                negative = getString(R.string.wall_report_other_reason_negative),
                { dialog, message ->
                    dialog.dismiss()
                    // The report and the snackbar follow only the positive button; the entered
                    // message goes with the chosen category.
                    viewModel.reportPost(postId, category, message)
                    showSnackbar(R.string.post_reported)
                }
            )
        }
    }

    private fun showBlockDialog(userId: String) {
        context?.run {
            val title = getString(R.string.wall_block_dialog_title)
            val message = getString(R.string.wall_block_dialog_message)
            val positive = getString(R.string.wall_block_dialog_positive)
            val negative = getString(R.string.wall_block_dialog_negative)

            showTextualDialog(title, message, positive, negative, { dialog ->
                dialog.dismiss()
                // Blocking is requested only after the user confirms; progress is then shown by
                // the blockResult observer.
                viewModel.requestBlockUser(userId)
            })
        }
    }


    override fun onLikeChanged(userId: String, openProfileTab: Boolean) {

        if (openProfileTab) {
            // The profile tab opens only when the host activity is MainActivity; any other host
            // makes this a no-op.
            val mainActivity = activity as? MainActivity ?: return
            MainActivity.startActivitySingleTop(mainActivity, MainActivity.StartPosition.Profile)
        } else
            context?.run { ContactDetailsActivity.start(this, userId) }
    }

    override fun onCommentAction(postItem: PostListItem, url: String) {
        viewModel.trackPostShare(postItem.id, url)
    }

    override fun onGroupClick(groupType: GroupType) {
        context?.run { GroupActivity.start(this, groupType.id, groupType.title) }
    }

    override fun onCommentMenu(postItem: PostListItem, view: View) {
        context?.run {
            // Own posts get edit and delete; for others, a deleted creator leaves only the report
            // option, otherwise block and report are both offered.
            if (postItem.isMine)
                showEditDeleteMenu(this, view, {
                    editPost(postItem)
                }, {
                    deletePost(postItem)
                })
            else {
                if (postItem.isUserDeleted)
                    showReportMenu(this, view, {
                        hidePost(postItem.id)
                    })
                else
                    showBlockReportMenu(this, view, {
                        showBlockDialog(postItem.creatorId)
                    }, {
                        hidePost(postItem.id)
                    })
            }
        }
    }

    override fun onCommentTextClick(url: String) {
        try {
            // The URL is trimmed before parsing; if no app can handle the intent, a snackbar shows
            // instead of a crash.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url.trim())))
        } catch (e: ActivityNotFoundException) {
            showErrorMessage(R.string.conversation_movie_link_open_error)
        }
    }

    override fun onMediaClick(postId: Long, ownerId: Long, imageUrl: String, imageView: ImageView, alternativeImageUrl: String) {
        // Only the post id is used; the other media parameters are ignored here.
        context?.run { PostDetailsActivity.navigator(this, postId) }
    }

    override fun onPostDelete(postId: Long) {
        context?.run { PostDetailsActivity.navigator(this, postId, keepPrevious = -1) }
    }

    override fun showErrorMessage(messageId: Int) {
        // Error messages go to the fragment's snackbar, which uses the inset-aware bottom margin.
        showSnackbar(messageId)
    }

    private fun showSnackbar(messageId: Int) {
        root_view.showSnackbar(
            getString(messageId),
            bottomMargin = snackBarMargin
        )
    }

    private fun showEmptyState() {
        // Both state helpers need an empty adapter and no visible swipe or progress indicator, so
        // a placeholder never covers a running load.
        if (postsAdapter.items.isEmpty() && !swipe_to_refresh.isRefreshing &&
                progress_bar.visibility != View.VISIBLE)
            viewStatesManager.applyState(empty_state_view)
    }

    private fun showEmptyRetryState() {
        if (postsAdapter.items.isEmpty() && !swipe_to_refresh.isRefreshing &&
                progress_bar.visibility != View.VISIBLE)
            viewStatesManager.applyState(retry_state_view)
    }

    private fun minutesSince(now: Long = Date().time, time: Long): Int {
        // The absolute difference means a creation time in the future also counts as elapsed;
        // partial minutes are dropped by toMinutes.
        return TimeUnit.MILLISECONDS.toMinutes(abs(now - time)).toInt()
    }

    companion object {
        fun newInstance(): WallPageFragment {
            // Builds a page with the default second-wall hooks; subclasses are created on their
            // own.
            return WallPageFragment()
        }
    }
}
