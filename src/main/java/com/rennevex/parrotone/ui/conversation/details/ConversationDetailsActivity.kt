/*
 * Shows a conversation's details as a three-column grid. onCreate inflates the layout, and
 * setupContent wires up the toolbar, the span lookup and the adapter, then feeds each result from
 * the view model's details LiveData into the adapter. Errors go to the inherited handleError, and
 * messages appear as snackbars on the root view. Clicks reported by the adapter either open the
 * image or contact screens or show dialogs whose buttons only dismiss them.
 */
package com.rennevex.parrotone.ui.conversation.details

import android.os.Bundle
import android.widget.ImageView
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.rennevex.parrotone.base.BaseActivity
import com.rennevex.parrotone.items.ConversationDetailsAdapter
import com.rennevex.parrotone.items.ConversationSharedPhotosListItem
import com.rennevex.parrotone.items.SimpleItem
import com.rennevex.parrotone.repository.Resource
import com.rennevex.parrotone.ui.contacts.details.ContactDetailsActivity
import com.rennevex.parrotone.ui.image.ImageDetailsActivity
import com.rennevex.parrotone.util.showSnackbar
import com.rennevex.parrotone.util.showTextualDialog
import com.hachi.parrotone.R
import javax.inject.Inject
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.rennevex.parrotone.ViewIds

class ConversationDetailsActivity : BaseActivity(), ConversationDetailsAdapter.DetailsListener {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Resolved on first use, so the lateinit viewModelFactory must be injected before setupContent
     * runs. ViewModelProvider keeps the same instance across configuration changes.
     */
    private val viewModel by lazy { ViewModelProvider(this, viewModelFactory).get(ConversationViewModel::class.java) }
    /**
     * These views are found lazily, so they must not be read before setContentView runs in
     * onCreate.
     */
    private val toolbar by lazy { findViewById<Toolbar>(ViewIds.toolbar) }
    private val conversation_details_list by lazy { findViewById<RecyclerView>(ViewIds.conversation_details_list) }
    private val root by lazy { findViewById<View>(ViewIds.root) }

    /**
     * Built with this activity as its listener, so the adapter's clicks arrive in the override
     * methods below.
     */
    private val adapter = ConversationDetailsAdapter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_conversation_details)
        setupContent()
    }

    private fun setupContent() {

        setSupportActionBar(toolbar)

        // The cast relies on the layout giving the list a GridLayoutManager; any other manager
        // throws ClassCastException here.
        val gridLayoutManager = conversation_details_list.layoutManager as GridLayoutManager

        gridLayoutManager.spanSizeLookup = HeaderSpanLookup()

        conversation_details_list.adapter = adapter

        // The activity is the lifecycle owner, so updates stop once it is destroyed. Success
        // replaces the items, Error is passed to handleError, and any other state is ignored.
        viewModel.details.observe(this@ConversationDetailsActivity, Observer { resource ->
            when (resource) {

                is Resource.Success<*> -> adapter.setItems(resource.data as List<SimpleItem>)
                is Resource.Loading<*> -> {
                    // A Loading state with no cached data leaves the current items on screen
                    // instead of clearing them.
                    resource.data ?: return@Observer

                    adapter.setItems(resource.data as List<SimpleItem>)
                }
                is Resource.Error<*> -> {
                    this@ConversationDetailsActivity.handleError(resource.exception, resource.type)
                }
                else -> {}
            }
        })
    }

    // The first item (header) fills the whole row of three columns.
    private class HeaderSpanLookup : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            // With three spans, position 0 takes 3 and every other item takes 1, so items 1 to 3
            // share the second row.
            return if (position == 0) 3 else 1
        }
    }

    private fun showMessage(@StringRes message: Int) {
        root.showSnackbar(message)
    }

    override fun showErrorMessage(message: Int) {
        showMessage(message)
    }

    override fun onImageClick(image: ConversationSharedPhotosListItem, imageView: ImageView) {
        // The clicked ImageView goes along with the photo id and url, so the detail screen gets
        // the view it opened from.
        ImageDetailsActivity.start(this, ImageDetailsActivity.ImageDetailsParams(image.photoId, image.url, imageView))
    }

    override fun onPhotoClick(userId: String) {
        ContactDetailsActivity.start(this, userId)
    }

    override fun onNameClick(userId: String) {
        showTextualDialog(getString(R.string.block_contact_dialog_title), getString(R.string.block_contact_dialog_message),
            getString(R.string.block_contact_dialog_positive), getString(R.string.block_contact_dialog_negative),
            BlockConfirmListener, BlockCancelListener)
    }

    override fun onBackClick() {
        showTextualDialog(getString(R.string.delete_conversation_dialog_title), getString(R.string.delete_conversation_dialog_message),
            getString(R.string.delete_conversation_dialog_positive), getString(R.string.delete_conversation_dialog_negative),
            DeleteConfirmListener, DeleteCancelListener)
    }

    /**
     * The top inset becomes the toolbar's top padding and the bottom inset becomes the list's
     * bottom margin. All other padding and margins are kept.
     */
    override fun onInsetsChanged(top: Int, bottom: Int) {
        toolbar.let {
            it.setPadding(it.paddingLeft, top, it.paddingRight, it.paddingBottom)
        }
        conversation_details_list.let {
            val inputBarLayoutParams = it.layoutParams as ConstraintLayout.LayoutParams
            inputBarLayoutParams.setMargins(inputBarLayoutParams.leftMargin, inputBarLayoutParams.topMargin,
                inputBarLayoutParams.rightMargin, bottom)
            // Reassigning layoutParams requests a new layout; changing the margin object alone
            // would not take effect.
            it.layoutParams = inputBarLayoutParams
        }
    }

    /**
     * This is a stateless singleton, like the other three dialog listeners, and each one only
     * dismisses the dialog it receives.
     */
    private object BlockConfirmListener : (AlertDialog) -> Unit {
        override fun invoke(dialog: AlertDialog) {
            dialog.dismiss()
        }
    }

    private object BlockCancelListener : (AlertDialog) -> Unit {
        override fun invoke(dialog: AlertDialog) {
            dialog.dismiss()
        }
    }

    private object DeleteConfirmListener : (AlertDialog) -> Unit {
        override fun invoke(dialog: AlertDialog) {
            dialog.dismiss()
        }
    }

    private object DeleteCancelListener : (AlertDialog) -> Unit {
        override fun invoke(dialog: AlertDialog) {
            dialog.dismiss()
        }
    }
}
