/*
 * Shows a dictionary's details screen. onCreate inflates the layout and hands off to
 * setupListeners, which wires the buttons, fills each view with fixed text and counts, and
 * attaches the comments list. Tapping an unselected like or dislike icon opens a comment dialog,
 * and its OK button calls updateVoteState to swap the selection and both counts. A one-shot layout
 * listener sizes the backdrop and pads the header once views are measured, while onInsetsChanged
 * fits the toolbar and backdrop to the system insets. The activity is also the comments adapter's
 * listener, but only the post menu callback does anything.
 */
package com.rennevex.parrotone.ui.dictionary.details

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rennevex.parrotone.ViewIds
import com.rennevex.parrotone.base.BaseActivity
import com.rennevex.parrotone.comment.list.CommentListItem
import com.rennevex.parrotone.comment.list.CommentsAdapter
import com.rennevex.parrotone.text.NameGenerator
import com.rennevex.parrotone.ui.comments.CommentsActivity
import com.rennevex.parrotone.util.ViewObserverUtils
import com.rennevex.parrotone.util.ViewUtils
import com.rennevex.parrotone.util.createPopupMenu
import com.rennevex.parrotone.util.loadAvatar
import com.rennevex.parrotone.util.showEditableDialog
import com.rennevex.parrotone.views.Backdrop
import com.rennevex.parrotone.views.MemorySafeRecyclerView
import com.rennevex.parrotone.views.OutlinedButton
import com.hachi.parrotone.R
import javax.inject.Inject

/**
 * Implementing WallCommentListener lets the adapter below pass comment taps back to this activity.
 */
class DictionaryDetailsActivity: BaseActivity(), CommentsAdapter.WallCommentListener {
	/**
	 * The adapter is built with the activity itself, so its callbacks land in the overrides at the
	 * bottom of this class; its first argument is null.
	 */
	private val commentsAdapter = CommentsAdapter(null, this)
	@Inject lateinit var viewModelFactory: ViewModelProvider.Factory
	/**
	 * The lazy delegate postpones building the ViewModel until first use, which must come after
	 * injection sets viewModelFactory, or the lateinit read throws
	 * UninitializedPropertyAccessException.
	 */
	private val viewModel by lazy { ViewModelProvider(this, viewModelFactory).get(DictionaryDetailsViewModel::class.java) }

	companion object {
		/**
		 * Callers pass the dictionary id, stored in the intent under "DICTIONARY_ID_KEY".
		 */
		fun start(context: Context, id: Long) {
			val intent = Intent(context, DictionaryDetailsActivity::class.java)
			intent.putExtra("DICTIONARY_ID_KEY", id)
			context.startActivity(intent)
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_dictionary_details)
		// This must follow setContentView, because every findViewById in setupListeners looks up
		// views from that layout.
		setupListeners()
	}

	private fun setupListeners() {
		findViewById<ImageView>(ViewIds.backIv).setOnClickListener {
			onBackPressed()
		}

		findViewById<ImageView>(ViewIds.likeIv).setOnClickListener {
			// A selected icon means that vote is already cast, so a repeat tap is ignored and only
			// the opposite vote opens the dialog.
			if (!it.isSelected) {
				showCommentDialog(isLike = true)
			}
		}

		findViewById<ImageView>(ViewIds.dislikeIv).setOnClickListener {
			if (!it.isSelected) {
				showCommentDialog(isLike = false)
			}
		}

		findViewById<OutlinedButton>(ViewIds.commentsButton).setOnClickListener {
			CommentsActivity.start(this)
		}

		// Heights are measured only by the time a global layout pass runs; read earlier,
		// measuredHeight would still be 0.
		findViewById<ConstraintLayout>(ViewIds.headerLayout).viewTreeObserver.addOnGlobalLayoutListener(object: ViewTreeObserver.OnGlobalLayoutListener {
			override fun onGlobalLayout() {
				val observer = findViewById<ConstraintLayout>(ViewIds.headerLayout).viewTreeObserver
				// Removing the listener on its first call makes it one-shot, since the padding
				// change below triggers another layout pass that would otherwise run this block
				// again.
				ViewObserverUtils.removeOnGlobalLayoutListener(observer, this)
				val imageSize = findViewById<ConstraintLayout>(ViewIds.headerLayout).measuredHeight - findViewById<ConstraintLayout>(ViewIds.toolbarLayout).measuredHeight
				// Example: header 600, toolbar 100, root 1600 gives image 500 and 500 / 1500 =
				// 33.3, truncated to 33. If root and toolbar heights are equal, the double
				// division yields Infinity or NaN, which toInt turns into Int.MAX_VALUE or 0.
				val scrollPercentage = (100 * (imageSize).toDouble().div(findViewById<ConstraintLayout>(ViewIds.root).measuredHeight - findViewById<ConstraintLayout>(ViewIds.toolbarLayout).measuredHeight)).toInt()
				findViewById<Backdrop>(ViewIds.backdrop).setScrollPercentage(scrollPercentage)

				// Push the header content below the toolbar
				val toolbarHeight = findViewById<ConstraintLayout>(ViewIds.toolbarLayout).measuredHeight
				findViewById<ConstraintLayout>(ViewIds.headerLayout).apply {
					setPadding(paddingLeft, toolbarHeight, paddingRight, paddingBottom)
				}
			}
		})

		findViewById<TextView>(ViewIds.downloadLabelTv).text = getString(R.string.dictionary_details_download)
		findViewById<TextView>(ViewIds.downloadsTv).text = getString(R.string.dictionary_details_donwload_count, 299)
		findViewById<TextView>(ViewIds.sizeTv).text = getString(R.string.kb_size, 112)
		findViewById<TextView>(ViewIds.descContentTv).text = "Lorem ipsum  \nrepudianda nani blandit \nmandamus eum at. Nam errem \naccusata ex, duo \neu aliquid perpetua, \ncu usu harum dicam \nmentitum. Ullum inimicus \npostulant mei \nte. \nWisi malorum inimicus \npostulant mei \nte. Wisi malorum inimicus\npostulant srmei tei.aLorem ipsum  \nrepudianda nani blandit \nmandamus eum at. Nam errem \naccusata ex, duo \neu aliquid perpetua, \ncu usu harum dicam \nmentitum. Ullum inimicus \npostulant mei \nte. \nWisi malorum inimicus \npostulant mei \nte. Wisi malorum inimicus\npostulant srmei tei.aLorem ipsum  \nrepudianda nani blandit \nmandamus eum at. Nam errem \naccusata ex, duo \neu aliquid perpetua, \ncu usu harum dicam \nmentitum. Ullum inimicus \npostulant mei \nte. \nWisi malorum inimicus \npostulant mei \nte. Wisi malorum inimicus\npostulant srmei tei.a"
		findViewById<ImageView>(ViewIds.avatarIv).loadAvatar(NameGenerator.ColorPalette.getAvatarUrl())
		findViewById<TextView>(ViewIds.nameTv).text = "Słownik polsko - angielski"
		findViewById<TextView>(ViewIds.authorTv).text = "Adam Adamski"
		findViewById<TextView>(ViewIds.commentsTv).text = getString(R.string.dictionary_comments_label, 2)

		// The screen opens with the like already selected, so only a dislike tap opens the dialog
		// at first.
		findViewById<ImageView>(ViewIds.likeIv).isSelected = true
		findViewById<ImageView>(ViewIds.dislikeIv).isSelected = false
		findViewById<TextView>(ViewIds.dislikeCountTv).text = 3.toString()
		findViewById<TextView>(ViewIds.likeCountTv).text = 110.toString()

		// Both scroll checks return false, so the list never scrolls by itself and its items move
		// only with whatever contains it.
		findViewById<MemorySafeRecyclerView>(ViewIds.commentsList).layoutManager = object: LinearLayoutManager(this, RecyclerView.VERTICAL, false) {
			override fun canScrollHorizontally(): Boolean = false
			override fun canScrollVertically(): Boolean = false
		}
		findViewById<MemorySafeRecyclerView>(ViewIds.commentsList).adapter = commentsAdapter
	}

	private fun showSnackbar(message: Int) {
		ViewUtils.showSnackbar(view = findViewById(ViewIds.root), messageId = message)
	}

	/**
	 * Exactly one icon ends up selected, and the counts follow it: a like gives 110 likes and 3
	 * dislikes, a dislike gives 109 and 4, so each switch moves one vote.
	 */
	private fun updateVoteState(like: Boolean, comment: String?) {
		findViewById<ImageView>(ViewIds.likeIv).isSelected = like
		findViewById<ImageView>(ViewIds.dislikeIv).isSelected = !like

		findViewById<TextView>(ViewIds.dislikeCountTv).text = if(like) 3.toString() else 4.toString()
		findViewById<TextView>(ViewIds.likeCountTv).text = if(like) 110.toString() else 109.toString()
	}

	private fun showCommentDialog(isLike: Boolean) {
		val commentHint = getString(R.string.comment_hint)
		// OK dismisses the dialog before applying the vote, cancel only dismisses, and the icon
		// matches the vote being cast.
		showEditableDialog(positive = "OK", negative = "ANULUJ", hint = commentHint, onPositive = { dialog, comment ->
			dialog.dismiss()
			updateVoteState(isLike, comment)
		}, onNegative = DismissDialogAction, iconResId =
			if (isLike) {
				R.drawable.ic_like_onn
			} else {
				R.drawable.ic_dislike_on
			}
		)
	}

	/**
	 * Errors show as a snackbar anchored on the root view.
	 */
	override fun showErrorMessage(message: Int) {
		showSnackbar(message)
	}
	/**
	 * Comment text, user, image, reply, delete and like events get no response on this screen.
	 */
	override fun onCommentTextClick(url: String) {}
	override fun onCommentUserClick(nickname: String) {}
	override fun onCommentImageClick(imageUrl: String, imageView: ImageView) {}
	override fun onCommentReply(commentId: Long, url: String) {}
	override fun onCommentDelete(commentId: Long) {}
	override fun onPostMenu(commentListItem: CommentListItem, view: View) {
		// The popup lists edit and delete, but its selection handler ignores whichever index is
		// chosen.
		createPopupMenu(this, listOf(getString(R.string.dictionary_edit), getString(R.string.dictionary_delete)), view, NoOpIntegerAction).show()
	}
	override fun onCommentLikeChanged(userId: String, isMine: Boolean) {}

	/**
	 * The top inset goes into toolbar padding, so toolbar content clears the status bar, and the
	 * bottom inset becomes the backdrop's bottom margin.
	 */
	override fun onInsetsChanged(top: Int, bottom: Int) {
		findViewById<ConstraintLayout>(ViewIds.toolbarLayout).apply {
			setPadding(paddingLeft, top, paddingRight, paddingBottom)
		}
		findViewById<Backdrop>(ViewIds.backdrop).apply {
			val params = layoutParams as ConstraintLayout.LayoutParams
			params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, bottom)
			// Assigning layoutParams back is what applies the changed margin to the view.
			layoutParams = params
		}
	}
}

/**
 * Singleton function objects, so the dialog and popup calls need no new lambda each time.
 */
private object DismissDialogAction : (AlertDialog) -> Unit {
	override fun invoke(dialog: AlertDialog) {
		dialog.dismiss()
	}
}

private object NoOpIntegerAction : (Int?) -> Unit {
	override fun invoke(p1: Int?) {
		// Do nothing
	}
}
