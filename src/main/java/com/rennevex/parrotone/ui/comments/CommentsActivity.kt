/*
 * Screen that shows a comment list above an input bar for writing comments. onCreate sets the
 * layout before initViews, which matters because every view lookup is lazy and only finds its view
 * after setContentView. initViews makes the toolbar the action bar, binds the RecyclerView to the
 * adapter and fills it from the comments list. Typing toggles the send button, and sending
 * refreshes the adapter, the toolbar count, the input and the scroll position. Adapter events
 * arrive through WallCommentListener.
 */
package com.rennevex.parrotone.ui.comments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.annotation.StringRes
import androidx.lifecycle.ViewModelProvider
import com.rennevex.parrotone.base.BaseActivity
import com.rennevex.parrotone.contacts.adapter.SyncMode
import com.rennevex.parrotone.comment.list.CommentListItem
import com.rennevex.parrotone.comment.list.CommentsAdapter
import com.rennevex.parrotone.text.EmptyTextWatcher
import com.rennevex.parrotone.util.clear
import com.rennevex.parrotone.util.createPopupMenu
import com.rennevex.parrotone.util.getDimenInPixel
import com.rennevex.parrotone.util.setVisible
import com.rennevex.parrotone.util.showSnackbar
import com.rennevex.parrotone.util.textValue
import com.hachi.parrotone.R
import javax.inject.Inject
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.rennevex.parrotone.ViewIds

class CommentsActivity : BaseActivity(), CommentsAdapter.WallCommentListener {

    /**
     * Callers open the screen with CommentsActivity.start(context); the intent carries no extras.
     */
    companion object Launcher {

        fun start(context: Context) {
            context.startActivity(
                Intent(context, CommentsActivity::class.java)
            )
        }
    }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Created on first access, so the injected factory is already set; reading it before injection
     * throws UninitializedPropertyAccessException.
     */
    private val viewModel by lazy { ViewModelProvider(this, viewModelFactory)[CommentsViewModel::class.java] }
    private val toolbar by lazy { findViewById<Toolbar>(ViewIds.toolbar) }
    private val comments_list by lazy { findViewById<RecyclerView>(ViewIds.comments_list) }
    private val comment_et by lazy { findViewById<EditText>(ViewIds.comment_et) }
    private val send_bt by lazy { findViewById<View>(ViewIds.send_bt) }
    private val input_layout by lazy { findViewById<View>(ViewIds.input_layout) }
    private val root by lazy { findViewById<View>(ViewIds.root) }
    /**
     * Built with the activity itself as the comment listener and with a null first argument.
     */
    private val adapter = CommentsAdapter(null, commentListener = this, type = SyncMode.Sync)


    private val comments: List<CommentListItem> = ArrayList()

    /**
     * Shows the send button only while the input holds at least one character; a null sequence
     * counts as empty and hides it.
     */
    private val textWatcher = object : EmptyTextWatcher() {
        override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
            send_bt.setVisible(charSequence?.isNotEmpty() == true)
        }
    }

    override fun showErrorMessage(@StringRes message: Int) {
        showSnackbar(message)
    }

    override fun onCommentLikeChanged(userId: String, isMine: Boolean) {
        //TODO
    }

    override fun onCommentUserClick(nickname: String) {
        //TODO
    }

    override fun onCommentTextClick(url: String) {
        //TODO
    }

    override fun onCommentImageClick(imageUrl: String, imageView: ImageView) {
        //TODO
    }

    override fun onCommentDelete(commentId: Long) {
        //TODO
    }

    override fun onCommentReply(commentId: Long, url: String) {
        TODO("not implemented")
    }

    override fun onPostMenu(commentListItem: CommentListItem, view: View) {
        createPopupMenu(this, listOf(getString(R.string.dictionary_edit), getString(R.string.dictionary_delete)), view) { }.show()
    }

    /**
     * Reapplies the list to the adapter, updates the title count, empties the input and closes the
     * keyboard, then scrolls to the last row; with an empty adapter the target position is -1.
     */
    private fun postComment() {
        comment_et.textValue
        comments.size
        adapter.setItems(comments)
        supportActionBar?.title = getString(R.string.dictionary_comments_label, comments.size)
        comment_et.clear()
        hideKeyboard()
        comments_list.scrollToPosition(adapter.itemCount - 1)
    }

    private fun initViews() {
        // The title is emptied here and set later through supportActionBar, which exists only once
        // setSupportActionBar has run.
        toolbar.title = ""
        setSupportActionBar(toolbar)

        send_bt.setOnClickListener {
            postComment()
        }

        comment_et.addTextChangedListener(textWatcher)


        comments_list.adapter = adapter
        adapter.setItems(comments)

        supportActionBar?.title = getString(R.string.dictionary_comments_label, comments.size)
    }

    /**
     * The top inset pads the toolbar, and the bottom inset plus activity_horizontal_margin pads
     * the input bar; the other padding sides keep their current values.
     */
    override fun onInsetsChanged(top: Int, bottom: Int) {
        toolbar.setPadding(toolbar.paddingLeft, top, toolbar.paddingRight, toolbar.paddingBottom)
        input_layout.setPadding(input_layout.paddingLeft, input_layout.paddingTop, input_layout.paddingRight, bottom + getDimenInPixel(R.dimen.activity_horizontal_margin))
    }

    private fun showSnackbar(@StringRes message: Int) {
        root.showSnackbar(message)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_comments)
        initViews()
    }
}
