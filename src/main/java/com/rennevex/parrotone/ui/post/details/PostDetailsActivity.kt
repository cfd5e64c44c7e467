/*
 * Loads one post by the id from the intent and renders it through a CommentsAdapter that receives
 * both row listeners. The details observer fills the list, sets the comment count in the title
 * and, on the first load only, scrolls to a requested comment. The comment input sends through
 * submitReply while the view model is in Editing mode and through submitComment otherwise, and
 * each saved result clears the input. Row menus offer edit and delete for own items and block or
 * report for others. Reporting runs in two steps: setting the reported id, then a radio dialog
 * built from the ReportData that the view model publishes. Every failure is shown through
 * handleErrorWithDefaults.
 */
package com.rennevex.parrotone.ui.post.details

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.ImageViewCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.rennevex.parrotone.ViewIds
import com.rennevex.parrotone.comment.list.CommentListItem
import com.rennevex.parrotone.comment.list.CommentsAdapter
import com.rennevex.parrotone.comment.list.PostListItem
import com.rennevex.parrotone.contacts.adapter.SyncMode
import com.rennevex.parrotone.conversation.InputFragment
import com.rennevex.parrotone.models.AbuseCategory
import com.rennevex.parrotone.models.GroupType
import com.rennevex.parrotone.models.ReportCommentData
import com.rennevex.parrotone.models.ReportData
import com.rennevex.parrotone.models.ReportPostData
import com.rennevex.parrotone.models.ToggleLikeItem
import com.rennevex.parrotone.notifications.errors.handleErrorWithDefaults
import com.rennevex.parrotone.repository.Resource
import com.rennevex.parrotone.text.EmptyTextWatcher
import com.rennevex.parrotone.ui.contacts.details.ContactDetailsActivity
import com.rennevex.parrotone.ui.group.GroupActivity
import com.rennevex.parrotone.ui.main.MainActivity
import com.rennevex.parrotone.ui.post.create.CreatePostActivity
import com.rennevex.parrotone.ui.post.create.PostData
import com.rennevex.parrotone.util.clear
import com.rennevex.parrotone.util.getColorFromAttr
import com.rennevex.parrotone.util.setVisible
import com.rennevex.parrotone.util.showRadioDialog
import com.rennevex.parrotone.util.showSnackbar
import com.rennevex.parrotone.util.showSoftKeyboard
import com.rennevex.parrotone.views.MemorySafeRecyclerView
import com.rennevex.parrotone.views.ParrotEditText
import com.hachi.parrotone.R
import javax.inject.Inject

/**
 * A post with its comments: like the post or a comment, comment, edit or delete an own comment,
 * report a comment or the post, and edit, delete or block from the post's menu. The comment input
 * shows the user's word and phrase hints.
 */
class PostDetailsActivity : InputFragment(true), CommentsAdapter.WallPostListener, CommentsAdapter.WallCommentListener {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Lazy so the lateinit factory is only read in onCreate, after construction.
     */
    override val viewModel by lazy { ViewModelProvider(this, viewModelFactory)[PostDetailsViewModel::class.java] }
    /**
     * Created with the activity itself as both listeners; the list is attached in onCreate.
     */
    private val adapter = CommentsAdapter(this, this, SyncMode.Sync)
    /**
     * Read from the intent on each access; -1 when the extra is missing.
     */
    private val postId get() = intent.getLongExtra(POST_ID_KEY, -1L)
    // The comment to scroll to once the details have loaded the first time.
    private var highlightCommentId = -1L
    private val input_tv by lazy { findViewById<ParrotEditText>(ViewIds.input_tv) }
    private val commentInput: EditText by lazy { input_tv.input }
    private val language_bt by lazy { findViewById<ImageView>(ViewIds.language_bt) }

    override val container: ConstraintLayout get() = findViewById(ViewIds.root)
    override val dictionaryPickContainer: ConstraintLayout get() = findViewById(ViewIds.dictionary_pick_container)
    override val dictionaryList: MemorySafeRecyclerView get() = findViewById(ViewIds.dictionary_list)
    override val secondListView: MemorySafeRecyclerView get() = findViewById(ViewIds.words_hint_list)
    override val hintList: MemorySafeRecyclerView get() = findViewById(ViewIds.phrase_hint_list)
    override val dictionaryButton: ImageView get() = findViewById(ViewIds.dictionary_bt)
    override val backdropView: View get() = findViewById(ViewIds.screen_overlay)
    override val languageButton: ImageView get() = language_bt
    override val inputView: ParrotEditText get() = input_tv
    override val settingsButton: ImageView get() = findViewById(ViewIds.settings_bt)
    override val isTutorial: Boolean get() = false
    override val isExpanded: Boolean get() = isKeyboardOpen
    override val parrotTranslator: PostDetailsViewModel get() = viewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_post_details)
        setSupportActionBar(findViewById<Toolbar>(ViewIds.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Read once here; showDetails resets it to -1 after the first scroll, so later reloads
        // keep the scroll position.
        highlightCommentId = intent.getLongExtra(COMMENT_ID_KEY, -1L)
        findViewById<RecyclerView>(ViewIds.comments_list).adapter = adapter
        commentInput.setHint(R.string.comment_hint)
        commentInput.addTextChangedListener(object : EmptyTextWatcher() {
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                // The send button appears only for non-blank text, so an empty comment can't be
                // sent.
                findViewById<View>(ViewIds.send_bt).setVisible(text?.isNotBlank() == true)
            }
        })
        findViewById<View>(ViewIds.send_bt).setOnClickListener { sendComment() }
        settingsButton.setOnClickListener { showSettings() }
        dictionaryButton.setOnClickListener { showDictionary() }
        language_bt.setOnClickListener {
            val isTranslatorEnabled = viewModel.toggleTranslatorEnabled()
            ImageViewCompat.setImageTintList(language_bt, ColorStateList.valueOf(getColorFromAttr(
                if (isTranslatorEnabled) R.attr.main_active_color_and_selected else R.attr.icons_buttons_textfields)))
        }
        // Opens the keyboard at once when the screen was launched with the keyboard flag.
        if (intent.getBooleanExtra(KEYBOARD_KEY, false)) commentInput.showSoftKeyboard()
        observeViewModel()
        // Requested only after the observers are registered.
        viewModel.loadPost(postId, false)
    }

    private fun observeViewModel() {
        // Loading states are ignored, so the list keeps its old content until new details arrive.
        viewModel.getPostDetailsLiveData().observe(this) {
            when (it) {
                is Resource.Success -> showDetails(it.data)
                is Resource.Error -> handleErrorWithDefaults(it.error, it.errorMessage)
                else -> Unit
            }
        }
        // The Boolean returned by onCommentSent isn't needed for a new comment.
        viewModel.commentResultLiveData.observe(this) { onCommentSent(it) }
        viewModel.commentUpdateResult.observe(this) {
            // Back to commenting once the edit is saved.
            if (onCommentSent(it)) viewModel.resetState()
        }
        viewModel.deleteCommentResultLiveData.observe(this) {
            // A success whose data reports success = false does nothing and shows no error.
            if (it is Resource.Success && it.data.success) viewModel.markCacheOnly()
            if (it is Resource.Error) handleErrorWithDefaults(it.error, it.errorMessage)
        }
        viewModel.deletePostResultLiveData.observe(this) {
            // Once the post is deleted the screen closes.
            if (it is Resource.Success && it.data.success) finish()
            if (it is Resource.Error) handleErrorWithDefaults(it.error, it.errorMessage)
        }
        viewModel.blockUserLiveData.observe(this) {
            // After a block the post is removed through the view model and the screen closes
            // without waiting for that result.
            if (it is Resource.Success) {
                viewModel.deletePost()
                finish()
            }
            if (it is Resource.Error) handleErrorWithDefaults(it.error, it.errorMessage)
        }
        viewModel.getReportDataLiveData().observe(this) {
            // Success with null data shows no dialog.
            if (it is Resource.Success) it.data?.let { data -> showReportDialog(data) }
            if (it is Resource.Error) handleErrorWithDefaults(it.error, it.errorMessage)
        }
        viewModel.getItemUpdatesLiveData().observe(this) {
            // Item types other than these two are ignored.
            when (it) {
                is PostListItem -> adapter.updateComment(it)
                is CommentListItem -> adapter.updatePost(it)
            }
        }
    }

    private fun showDetails(details: PostDetails) {
        adapter.setItems(details.listItems)
        // The count is the number of list items minus one; 5 items show 4.
        supportActionBar?.title = getString(R.string.dictionary_comments_label, details.listItems.size - 1)
        if (highlightCommentId != -1L) {
            // Runs only on the first load that carries a highlight id, because the id is cleared
            // right after.
            findViewById<RecyclerView>(ViewIds.comments_list).scrollToPosition(adapter.findPositionById(highlightCommentId))
            highlightCommentId = -1L
        }
    }

    /**
     * Clears the input once a comment is saved; true when it was.
     */
    private fun onCommentSent(result: Resource<*>): Boolean {
        // The error is shown here; any non-success result, including Loading, returns false and
        // leaves the input as it is.
        if (result is Resource.Error) handleErrorWithDefaults(result.error, result.errorMessage)
        if (result !is Resource.Success) return false
        commentInput.clear()
        hideKeyboard()
        return true
    }

    private fun sendComment() {
        val text = commentInput.text.toString()
        // The current mode decides whether the text saves an edit or posts a new comment.
        if (viewModel.getReplyModeValue() == PostDetailsMode.Editing) {
            viewModel.submitReply(text)
        } else {
            viewModel.submitComment(text)
        }
    }

    private fun editComment(item: CommentListItem) {
        // Resets only when not already editing, then starts the draft with the comment's id and
        // whether it has an image.
        if (viewModel.getReplyModeValue() != PostDetailsMode.Editing) viewModel.resetState()
        viewModel.startCommentDraft(postId, item.id, item.commentImage.isNotBlank())
        // The input is replaced by the comment's text, so any unsent draft is lost.
        commentInput.setText(item.comment)
        commentInput.showSoftKeyboard()
    }

    private fun showReportDialog(reportData: ReportData) {
        // ReportData of any other type returns without a dialog.
        val categories = when (reportData) {
            is ReportPostData -> reportData.abuseCategories
            is ReportCommentData -> reportData.abuseCategories
            else -> return
        }
        showRadioDialog(
            getString(R.string.wall_report_dialog_title),
            getString(R.string.wall_report_dialog_message),
            categories.map { getString(it.nameRes) },
            getString(R.string.wall_block_dialog_positive),
            getString(R.string.wall_block_dialog_negative),
            { dialog, index, _ ->
                dialog.dismiss()
                // A null index becomes -1, and getOrNull returns null for -1 or any out-of-range
                // index, so nothing is reported; with 3 categories, index 2 reports the third.
                categories.getOrNull(index ?: -1)?.let { report(reportData, it) }
            }
        )
    }

    private fun report(reportData: ReportData, category: AbuseCategory) {
        when (reportData) {
            is ReportPostData -> viewModel.reportPostAbuse(reportData.postId, category)
            is ReportCommentData -> viewModel.reportCommentAbuse(reportData.commentId, category)
            else -> Unit
        }
        // The confirmation is shown right after the request, without waiting for its result.
        showErrorMessage(R.string.post_reported)
    }

    private fun openProfile(userId: String, isMine: Boolean) {
        // The user's own profile opens as a tab of the main screen rather than as a contact page.
        if (isMine) {
            MainActivity.startActivitySingleTop(this, MainActivity.StartPosition.Profile)
        } else {
            ContactDetailsActivity.start(this, userId)
        }
    }

    private fun openLink(url: String) {
        try {
            // The URL is trimmed first; when no app can handle it, a snackbar appears instead of a
            // crash.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url.trim())))
        } catch (e: ActivityNotFoundException) {
            showErrorMessage(R.string.conversation_movie_link_open_error)
        }
    }

    override fun showErrorMessage(messageRes: Int) {
        findViewById<View>(ViewIds.root).showSnackbar(messageRes)
    }

    // The post's row: its like area, its menu, its author, its links and its group.

    override fun onPostClick(postId: Long) {
        // The row changes at once in the adapter while the view model sends the toggle.
        adapter.toggleCommentLike(postId)
        viewModel.toggleLike(ToggleLikeItem.PostToggleLike(postId))
    }

    override fun onMediaClick(postId: Long, mediaId: Long, postImage: String, imageView: ImageView, mediaType: String) {}

    override fun onCommentTextClick(text: String) = openLink(text)

    override fun onLikeChanged(postId: String, isLiked: Boolean) = openProfile(postId, isLiked)

    override fun onCommentAction(item: PostListItem, action: String) = viewModel.reportPost(item.id, action)

    /**
     * Own posts get edit, which opens the editor with this post's data, and delete; other users'
     * posts get block and report, which only hand an id to the view model.
     */
    override fun onCommentMenu(item: PostListItem, view: View) {
        if (item.isMine) {
            showEditDeleteMenu(this, view, { CreatePostActivity.startForEdit(this, PostData(item)) }, { viewModel.requestDeletePost(item.id) })
        } else {
            showBlockReportMenu(this, view, { viewModel.setUserIdToBlock(item.creatorId) }, { viewModel.setReportedPostId(item.id) })
        }
    }

    override fun onPostDelete(id: Long) = commentInput.showSoftKeyboard()

    /**
     * Opens the group by its id and title.
     */
    override fun onGroupClick(group: GroupType) = GroupActivity.start(this, group.id, group.title)

    // A comment's row: its menu, its like area, its author, its reply area and its links.

    override fun onPostMenu(item: CommentListItem, view: View) {
        if (item.isMine) {
            // Own comments can be edited in this screen's input or deleted by id together with the
            // post id.
            showEditDeleteMenu(this, view, { editComment(item) }, { viewModel.setCommentsId(item.id, postId) })
        } else {
            // Other users' comments can only be reported.
            showReportMenu(this, view) { viewModel.setReportedCommentId(item.id) }
        }
    }

    override fun onCommentReply(target: Long, action: String) = viewModel.reportComment(target, action)

    override fun onCommentLikeChanged(commentId: String, isLiked: Boolean) = openProfile(commentId, isLiked)

    override fun onCommentUserClick(authorId: String) {
        // Replaces the whole input with a mention and moves the cursor to the end; for author id
        // 42 the text is "@42 " with the cursor at 4.
        commentInput.setText("@$authorId ")
        commentInput.setSelection(commentInput.length())
        commentInput.showSoftKeyboard()
    }

    override fun onCommentImageClick(commentImage: String, imageView: ImageView) {}

    override fun onCommentDelete(id: Long) {
        // As with the post, the adapter row changes first and the view model sends the toggle.
        adapter.togglePostLike(id)
        viewModel.toggleLike(ToggleLikeItem.CommentToggleLike(id))
    }

    companion object Navigator {
        private const val POST_ID_KEY = "postId"
        private const val COMMENT_ID_KEY = "commentId"
        private const val KEYBOARD_KEY = "withKeyboard"

        /**
         * By default no comment is highlighted (-1) and the keyboard stays closed.
         */
        fun createIntent(context: Context, postId: Long, highlightCommentId: Long = -1L, withKeyboard: Boolean = false): Intent =
            Intent(context, PostDetailsActivity::class.java)
                .putExtra(POST_ID_KEY, postId)
                .putExtra(COMMENT_ID_KEY, highlightCommentId)
                .putExtra(KEYBOARD_KEY, withKeyboard)

        /**
         * Every other entry point calls this; navigator passes its third argument as the comment
         * to highlight.
         */
        fun open(context: Context, postId: Long, highlightCommentId: Long = -1L, withKeyboard: Boolean = false) =
            context.startActivity(createIntent(context, postId, highlightCommentId, withKeyboard))

        fun start(context: Context, postId: Long, commentId: Long = -1L) = open(context, postId, commentId)

        fun openPost(context: Context, postId: Long, highlightCommentId: Long = -1L, withKeyboard: Boolean = false) =
            open(context, postId, highlightCommentId, withKeyboard)

        fun navigator(context: Context, postId: Long, keepPrevious: Long = -1L) = open(context, postId, keepPrevious)
    }
}
