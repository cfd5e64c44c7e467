/*
 * Shows one list that mixes SMS threads and app conversations, and lets the user open, search,
 * refresh, archive or delete entries. LiveData from the view model drives the list, the loading
 * indicators and the empty-state overlays. Swipes and long presses both lead to a confirmation
 * dialog that changes the view model and the adapter. The visibility of the progress bar serves as
 * a shared "load in progress" flag, which pull-to-refresh and onResume both check. The order of
 * calls matters: onCreate attaches the observers, onActivityCreated builds viewStatesManager and
 * wires the views, onResume loads and registers adapterObserver, and onPause unregisters it.
 */
package com.rennevex.parrotone.ui.messages

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.rennevex.parrotone.adapters.messages.MessageItem
import com.rennevex.parrotone.adapters.messages.MessageListAdapter
import com.rennevex.parrotone.adapters.messages.ParrotMessageItem
import com.rennevex.parrotone.adapters.messages.SmsMessageItem
import com.rennevex.parrotone.adapters.messages.SwipeActionCallback
import com.rennevex.parrotone.base.BaseFragment
import com.rennevex.parrotone.base.Refreshable
import com.rennevex.parrotone.notifications.ViewStateSwitcher
import com.rennevex.parrotone.managers.thread.SessionStore
import com.rennevex.parrotone.repository.Resource
import com.rennevex.parrotone.factory.dao.SyncRepository
import com.rennevex.parrotone.ui.conversation.SmsConversationActivity
import com.rennevex.parrotone.ui.parrotConversation.ParrotConversationActivity
import com.rennevex.parrotone.util.hide
import com.rennevex.parrotone.util.setVisible
import com.rennevex.parrotone.util.show
import com.rennevex.parrotone.util.showTextualDialog
import com.rennevex.parrotone.util.showSnackbar
import com.rennevex.parrotone.views.MemorySafeRecyclerView
import com.rennevex.parrotone.views.ParrotProgressBar
import com.rennevex.parrotone.views.ParrotSwipeRefreshLayout
import com.rennevex.parrotone.views.SearchBar
import com.rennevex.parrotone.views.TitleListener
import com.rennevex.parrotone.views.ViewState
import com.hachi.parrotone.R
import javax.inject.Inject

class MessagesFragment : BaseFragment(), TitleListener, MessageListAdapter.Listener, Refreshable {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var threadManager: SessionStore

    /**
     * Lazy because viewModelFactory is a lateinit injected field, so the first read must come
     * after injection or lateinit throws.
     */
    private val viewModel: MessagesFragmentViewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(MessagesFragmentViewModel::class.java)
    }

    /**
     * Created with the fragment instance and given the fragment as its click listener, so it
     * outlives any single view that is created and destroyed.
     */
    private val adapter = MessageListAdapter(this)

    /**
     * Reads the row position at swipe time and picks a dialog by item type: SMS rows get a delete
     * prompt and conversation rows get an archive prompt. Any other item type gets no dialog.
     */
    private inner class SwipeCallback(context: Context, baseContext: Context, val fragment: MessagesFragment) : SwipeActionCallback(baseContext) {
        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            val item = fragment.adapter.getItem(viewHolder.adapterPosition)
            when (item) {
                is SmsMessageItem -> {
                    fragment.showRemoveConfirmation(item.id, viewHolder.adapterPosition)
                }
                is ParrotMessageItem -> {
                    fragment.showArchiveConfirmation(item.participantId, viewHolder.adapterPosition)
                }
                else -> {}
            }
        }
    }

    private lateinit var viewStatesManager: ViewStateSwitcher

    private fun observeViewModel() {
        // conversations only drives the loading indicator; on Error it reports the failure and
        // then stops loading.
        viewModel.conversations.observe(this) { resource ->
            when (resource) {
                is Resource.Success -> {
                    setLoading(false)
                }
                is Resource.Loading -> {
                    setLoading(true)
                }
                is Resource.Error -> {
                    handleError(resource.exception, resource.type)
                    setLoading(false)
                }
                else -> {}
            }
        }
        viewModel.sortedMessages.observe(this) { data ->
            data?.let {
                submitMessages(it)

                // Empty with a blank search means there are no messages at all, so the header is
                // hidden and the zero state is shown. Empty with a phrase such as "abc" keeps the
                // header and shows the no-results state. A non-empty list clears both overlays
                // with null. A null list changes nothing.
                if (data.isEmpty() && requireView().findViewById<SearchBar>(R.id.searchBar).searchFor.isBlank()) {
                    requireView().findViewById<ConstraintLayout>(R.id.messages_header).hide()
                    // viewStatesManager is lateinit but is set by this point, because LiveData
                    // delivers only once the owner is STARTED, which comes after
                    // onActivityCreated.
                    viewStatesManager.applyState(requireView().findViewById(R.id.viewStateZeroMessages))
                } else if (data.isEmpty()) {
                    requireView().findViewById<ConstraintLayout>(R.id.messages_header).show()
                    viewStatesManager.applyState(requireView().findViewById(R.id.viewStateNoResults))
                } else if (data.isNotEmpty()) {
                    requireView().findViewById<ConstraintLayout>(R.id.messages_header).show()
                    viewStatesManager.applyState(null)
                }
            }
        }

        viewModel.participantMessages.observe(this) { resource ->
            when (resource) {
                is Resource.Success -> {
                    setLoading(false)
                }
                is Resource.Loading -> {
                    setLoading(true)
                }
                is Resource.Error -> {
                    setLoading(false)
                    handleError(resource.exception, resource.type)
                    // Resets the view model's error state after the error has been shown and
                    // loading has stopped.
                    viewModel.clearErrorState()
                }
                else -> {}
            }
        }
    }

    override fun setupViews() {
        val recyclerView = requireView().findViewById<MemorySafeRecyclerView>(R.id.messages_list)
        recyclerView.adapter = adapter

        context?.let {
            val callback = SwipeCallback(it, it, this)
            ItemTouchHelper(callback).attachToRecyclerView(recyclerView)
        }
        requireView().findViewById<SearchBar>(R.id.searchBar).setSearchListener(this)

        requireView().findViewById<ParrotSwipeRefreshLayout>(R.id.swipe_to_refresh).setOnRefreshListener {
            // A load already in progress is not restarted by pull-to-refresh
            val progressBar = requireView().findViewById<ParrotProgressBar>(R.id.progress_bar)
            // A visible progress bar means a load started elsewhere is still running. Returning
            // here leaves the pull spinner on until that load's setLoading(false) clears it.
            if (progressBar.visibility == View.VISIBLE) {
                return@setOnRefreshListener
            }
            viewModel.loadMessages()
        }

        // The sync card shows only while progress is Syncing; every other value hides it.
        viewModel.syncProgress.observe(this) { progress ->
            val cardView = requireView().findViewById<LinearLayout>(R.id.sync_client_progress_layout)
            if (progress is SyncRepository.SyncProgress.Syncing) {
                cardView.show()
            } else {
                cardView.hide()
            }
        }
    }

    private fun submitMessages(messages: List<MessageItem>) {
        // A list arriving counts as the end of loading, whatever state the Resource observers last
        // set.
        setLoading(false)
        adapter.submitList(messages)
    }

    private fun setLoading(loading: Boolean) {
        if (loading) {
            // Avoids showing two spinners. After a pull, isRefreshing is true, so Loading keeps
            // the progress bar hidden; a load not started by a pull shows the bar.
            requireView().findViewById<ParrotProgressBar>(R.id.progress_bar).setVisible(!requireView().findViewById<ParrotSwipeRefreshLayout>(R.id.swipe_to_refresh).isRefreshing)
        } else {
            requireView().findViewById<ParrotProgressBar>(R.id.progress_bar).hide()
            // Both indicators are cleared together, so the pull spinner also stops when the load
            // is not one it started.
            requireView().findViewById<ParrotSwipeRefreshLayout>(R.id.swipe_to_refresh).isRefreshing = false
        }
    }

    override fun showErrorMessage(message: Int) {
        requireView().findViewById<ConstraintLayout>(R.id.root_view).showSnackbar(message)
    }

    override fun onConversationClick(participantName: String, participantId: String, isParticipantAccountDeleted: Boolean) {
        context?.let {
            ParrotConversationActivity.start(it, participantId, participantName, isParticipantAccountDeleted = isParticipantAccountDeleted)
        }
    }

    override fun onSmsClick(messageId: Long, address: String, name: String) {
        context?.let {
            SmsConversationActivity.start(it, messageId, address, name)
        }
    }

    override fun onConversationLongClick(participantId: String, position: Int) {
        // Passes false because a long press leaves no swiped row that would need to be put back.
        showArchiveConfirmation(participantId, position, false)
    }

    override fun onSmsLongClick(messageId: Long, position: Int) {
        showRemoveConfirmation(messageId, position, false)
    }

    // refreshItem restores the swiped row when the dialog is declined or cancelled
    private fun showArchiveConfirmation(participantId: String, position: Int, refreshItem: Boolean = true) {
        // On confirm, the row is removed from the adapter right away, after the participant is
        // handed to the view model, so the list does not wait for fresh data.
        context?.let {
            it.showTextualDialog(
                title = getString(R.string.messages_fragment_archive_conversation_title),
                message = getString(R.string.messages_fragment_archive_conversation_message),
                positive = getString(R.string.messages_fragment_archive_conversation_positive),
                negative = getString(R.string.messages_fragment_archive_conversation_negative),
                onPositive = { dialog ->
                    viewModel.selectParticipant(participantId)
                    adapter.removeItem(position)
                    dialog.dismiss() },
                onNegative = { dialog ->
                    if (refreshItem) {
                        // updateItem redraws the row at position, which brings a swiped row back
                        // into place.
                        adapter.updateItem(position)
                    }
                    dialog.dismiss() },
                onCancel = {
                    if (refreshItem) {
                        adapter.updateItem(position)
                    }
                })
        }
    }

    /**
     * Follows the same flow as showArchiveConfirmation, but acts on an SMS thread id through
     * deleteThread.
     */
    private fun showRemoveConfirmation(messageId: Long, position: Int, refreshItem: Boolean = true) {
        context?.let {
            it.showTextualDialog(
                title = getString(R.string.messages_fragment_remove_sms_conversation_title),
                message = getString(R.string.messages_fragment_remove_sms_conversation_message),
                positive = getString(R.string.messages_fragment_remove_sms_conversation_positive),
                negative = getString(R.string.messages_fragment_remove_sms_conversation_negative),
                onPositive = { dialog ->
                    viewModel.deleteThread(messageId)
                    adapter.removeItem(position)
                    dialog.dismiss() },
                onNegative = { dialog ->
                    if (refreshItem) {
                        adapter.updateItem(position)
                    }
                    dialog.dismiss() },
                onCancel = {
                    if (refreshItem) {
                        adapter.updateItem(position)
                    }
                })
        }
    }

    // Keeps the list at the top while its contents change
    private val adapterObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
            super.onItemRangeChanged(positionStart, itemCount)
            // Jumps to the top after items change or are inserted, so new or reordered
            // conversations are visible; an empty list is left alone.
            if (adapter.items.isNotEmpty()) {
                requireView().findViewById<MemorySafeRecyclerView>(R.id.messages_list).scrollToPosition(0)

            }
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            super.onItemRangeInserted(positionStart, itemCount)
            if (adapter.items.isNotEmpty()) {
                requireView().findViewById<MemorySafeRecyclerView>(R.id.messages_list).scrollToPosition(0)
            }
        }

    }

    override fun onPause() {

        // hasObservers is also true while only the RecyclerView observes the adapter.
        // unregisterAdapterDataObserver throws IllegalStateException when adapterObserver was
        // never registered, which happens when onResume returned early, so that exception is
        // swallowed.
        if (adapter.hasObservers()) {
            try {
                adapter.unregisterAdapterDataObserver(adapterObserver)
            } catch (e: IllegalStateException) {
            }
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        val progressBar = requireView().findViewById<ParrotProgressBar>(R.id.progress_bar)

        // An early return here skips both the load and the registration of adapterObserver for
        // this resume.
        if (progressBar.visibility == View.VISIBLE) {
            return
        }
        viewModel.loadMessages()

        // Registered on every resume and removed on every pause, so adapterObserver is never added
        // twice.
        adapter.registerAdapterDataObserver(adapterObserver)
    }

    override fun refresh() {
        // view may be null outside the view lifecycle, in which case nothing happens.
        val recyclerView = view?.findViewById<MemorySafeRecyclerView>(R.id.messages_list)
        recyclerView?.scrollToPosition(0)
    }

    /**
     * A changed phrase goes to the view model through onSearchChanged, while a cleared search
     * sends null instead of an empty phrase.
     */
    override fun onSearchPhraseChanged(newTitle: String) = onSearchChanged(newTitle)

    override fun onSearchCleared() {
        viewModel.search(null)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Both empty-state views are registered before setupViews runs and before any
        // sortedMessages update can reach applyState.
        viewStatesManager =
            ViewStateSwitcher(arrayOf(
                requireView().findViewById<ViewState>(R.id.viewStateZeroMessages) to null,
                requireView().findViewById<ViewState>(R.id.viewStateNoResults) to null),
                rootView = requireView().findViewById(R.id.root_view)
            )
        setupViews()

        // Enabled only while this fragment's view exists; onDestroyView turns it off again.
        threadManager.setEnabled(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        observeViewModel()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_messages, container, false)
    }

    fun onSearchChanged(phrase: String) {
        viewModel.search(phrase)
    }

    override fun onDestroyView() {
        // Disabled before super.onDestroyView, which pairs with the enable in onActivityCreated.
        threadManager.setEnabled(false)
        super.onDestroyView()
    }
}
