/*
 * Shows one list of like or observation interactions, either other users' or the user's own,
 * picked by a serialized argument, and lets the user toggle a like or an observation on each row.
 * The view model is scoped to the host activity, so its result LiveData are shared with any other
 * fragment using it. A tap flips the row in the adapter at once, records the row's user id as
 * pending and posts the change. The shared result then either confirms it or, on error, flips the
 * row back. A success that arrives with no pending id is mirrored into this list instead.
 * setupList must run before any list update, because updateList and onCancelled use
 * viewStatesManager.
 */
package com.rennevex.parrotone.ui.profile.likesOrObservations.interactions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.rennevex.parrotone.base.BaseFragment
import com.rennevex.parrotone.items.BaseListItem
import com.rennevex.parrotone.items.InteractionAdapter
import com.rennevex.parrotone.items.LikeInteractionItem
import com.rennevex.parrotone.items.ObservationInteractionItem
import com.rennevex.parrotone.notifications.ViewStateSwitcher
import com.rennevex.parrotone.notifications.handleErrorWithDefaults
import com.rennevex.parrotone.repository.InteractionRepository
import com.rennevex.parrotone.repository.Resource
import com.rennevex.parrotone.ui.contacts.details.ContactDetailsActivity
import com.rennevex.parrotone.ui.contacts.details.ObservedStatus
import com.rennevex.parrotone.ui.profile.likesOrObservations.LikesOrObservationsType
import com.rennevex.parrotone.ui.profile.likesOrObservations.LikesOrObservationsViewModel
import com.rennevex.parrotone.util.hide
import com.rennevex.parrotone.util.show
import com.rennevex.parrotone.views.ViewState
import com.hachi.parrotone.R
import javax.inject.Inject
import androidx.recyclerview.widget.RecyclerView
import com.rennevex.parrotone.ViewIds
import timber.log.Timber

class UsersOrMyInteractionsFragment : BaseFragment(), InteractionAdapter.InteractionListener {
    companion object {
        /**
         * The type is stored as a Serializable. interactionType reads it back and falls back to
         * Users when the argument is absent or of another type.
         */
        fun newInstance(interactionType: UserListSource): UsersOrMyInteractionsFragment {
            return UsersOrMyInteractionsFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(INTERACTION_TYPE_KEY, interactionType)
                }
            }
        }

        private const val INTERACTION_TYPE_KEY = "interactionTypeKey"
    }

    /**
     * A non-null id means a tap from this fragment is waiting for its result. Each id is set just
     * before posting and cleared on success or error.
     */
    private var pendingLikeInteractionId: String? = null
    private var pendingObservationInteractionId: String? = null
    /**
     * These getters call requireView on every access, so they work only while the fragment has a
     * view and throw otherwise.
     */
    private val users_or_my_interactions_root_view get() = requireView().findViewById<ViewGroup>(ViewIds.users_or_my_interactions_root_view)
    private val users_or_my_interactions_list get() = requireView().findViewById<RecyclerView>(ViewIds.users_or_my_interactions_list)
    private val progress_bar get() = requireView().findViewById<View>(ViewIds.progress_bar)
    private val vs_empty get() = requireView().findViewById<ViewState>(ViewIds.vs_empty)
    private val vs_error get() = requireView().findViewById<ViewState>(ViewIds.vs_error)

    /**
     * Assigned in setupList from onViewCreated. Reaching onCancelled or updateList before that
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var viewStatesManager: ViewStateSwitcher
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Built on first access from the activity's ViewModelStore, so a fragment that is not attached
     * at that moment throws.
     */
    private val viewModel: LikesOrObservationsViewModel by lazy {
        activity?.let { act ->
            ViewModelProvider(act, viewModelFactory).get(LikesOrObservationsViewModel::class.java)
        } ?: throw IllegalStateException("Invalid Activity")
    }

    /**
     * The adapter belongs to the fragment instance, not the view, so it outlives a destroyed view
     * and is attached again to each new RecyclerView in setupList.
     */
    private val adapter: InteractionAdapter = InteractionAdapter(this)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupList()
        observeInteractions()
    }

    override fun onUserSelected(userId: String) {
        context?.let {
            ContactDetailsActivity.start(it, userId)
        }
    }

    override fun onLikeChanged(likeInteractionItem: LikeInteractionItem) {
        // While a like request is loading, further taps are dropped without flipping any row, so
        // at most one like is in flight at a time.
        if (viewModel.likeResult.value is Resource.Loading) {
            Timber.d("onLikeInteractionClick: blocked request in progress")
            return
        }
        pendingLikeInteractionId = likeInteractionItem.userId

        // The adapter flips the row itself and returns the updated item to send. If it returns
        // null, nothing is posted.
        val newLikeInteractionItem = adapter.toggleLike(likeInteractionItem.userId, interactionType)
        viewModel.postLike(newLikeInteractionItem ?: return)
    }

    override fun onObserveChanged(observationInteractionItem: ObservationInteractionItem) {
        if (viewModel.observationResult.value is Resource.Loading) {
            Timber.d("onObservationInteractionClick: blocked request in progress")
            return
        }
        pendingObservationInteractionId = observationInteractionItem.userId

        val newObservationInteractionItem =
            adapter.toggleObserve(observationInteractionItem.userId)

        viewModel.postObservation(newObservationInteractionItem ?: return)
    }

    /**
     * The error state is shown only when no rows are listed; existing rows stay visible.
     */
    override fun onCancelled() {
        if (adapter.currentItems.isEmpty()) {
            viewStatesManager.applyState(vs_error)
        }
    }

    /**
     * Toggling the pending row a second time undoes the flip made on tap. For example, liked
     * becomes unliked on tap and liked again here.
     */
    private fun resetLikeRequest() {
        progress_bar.hide()
        pendingLikeInteractionId?.let {
            adapter.toggleLike(it, interactionType)
        }
        pendingLikeInteractionId = null
    }

    private fun handleLikeResult(result: Resource.Success<InteractionRepository.LikeInteractionItemWrapper>) {
        progress_bar.hide()

        if (pendingLikeInteractionId == null) { // no click pending here: mirror the result in the list
            adapter.toggleLike(result.data.likeInteractionItem?.userId ?: return, interactionType)
        } else {
            // This fragment's own row was already flipped on tap, so only the view model is told
            // about the interaction, tagged with this fragment's source.
            result.data.likeInteractionItem?.let { viewModel.addInteraction(it, interactionType) }
            pendingLikeInteractionId = null
        }
    }

    private fun resetObservationRequest() {
        progress_bar.hide()
        pendingObservationInteractionId?.let(adapter::toggleObserve)
        pendingObservationInteractionId = null
    }

    /**
     * The pair holds the item and its new status. When mirroring, the status is set explicitly
     * instead of being flipped.
     */
    private fun handleObservationResult(result: Resource.Success<Pair<ObservationInteractionItem?, ObservedStatus>>) {
        progress_bar.hide()

        if (pendingObservationInteractionId == null) {
            // A null item ends the handler here, after the progress bar is already hidden.
            adapter.toggleObserveStatus(result.data.first?.userId ?: return, result.data.second)
        } else {
            result.data.first?.let { viewModel.addInteraction(it, interactionType) }
            pendingObservationInteractionId = null
        }
    }

    /**
     * The error state gets retryListener and the empty state gets no listener. Both are switched
     * inside the root view.
     */
    private fun setupList() {
        users_or_my_interactions_list.adapter = adapter
        val errorState = vs_error
        val vsEmpty = vs_empty
        viewStatesManager = ViewStateSwitcher(
            arrayOf(
                errorState to retryListener,
                vsEmpty to null
            ), users_or_my_interactions_root_view
        )
        // The empty-state texts are set once per view, from the source and the list type.
        showEmptyMessage()
    }

    private fun showEmptyMessage() {
        // Each of the four branches covers one pairing of source and list type. If none matches,
        // the empty state keeps its layout defaults. The context checks skip setting text when the
        // fragment is detached, because getString needs it.
        when {
            interactionType == UserListSource.Users
                    && viewModel.listType == LikesOrObservationsType.Observations -> {
                context ?: return
                vs_empty.setTitle(getString(R.string.observations_or_like_observation_users_empty_title))
                vs_empty.setMessage(getString(R.string.observations_or_like_observation_users_empty_message))
            }
            interactionType == UserListSource.My
                    && viewModel.listType == LikesOrObservationsType.Observations -> {
                context ?: return
                vs_empty.setTitle(getString(R.string.observations_or_like_observation_my_empty_title))
                vs_empty.setMessage(getString(R.string.observations_or_like_observation_my_empty_message))
            }
            interactionType == UserListSource.Users
                    && viewModel.listType == LikesOrObservationsType.Likes -> {
                context ?: return
                vs_empty.setTitle(getString(R.string.observations_or_like_likes_users_empty_title))
                vs_empty.setMessage(getString(R.string.observations_or_like_likes_users_empty_message))
            }
            interactionType == UserListSource.My
                    && viewModel.listType == LikesOrObservationsType.Likes -> {
                context ?: return
                vs_empty.setTitle(getString(R.string.observations_or_like_likes_my_empty_title))
                vs_empty.setMessage(getString(R.string.observations_or_like_likes_my_empty_message))
            }
        }
    }

    private fun observeInteractions() {
        // Only the list matching this fragment's source is observed. The like and observation
        // results are observed for both sources.
        when (interactionType) {
            UserListSource.Users -> observeUserInteractions()
            UserListSource.My -> observeMyInteractions()
        }
        viewModel.observationResult.observe(viewLifecycleOwner, Observer { result ->
            Unit.let {
                when (result) {
                    is Resource.Success -> handleObservationResult(result)
                    is Resource.Loading -> progress_bar.show()
                    is Resource.Error -> resetObservationRequest()
                }
            }
        })
        // A success already held when observing starts was handled before and is not mirrored again.
        val staleLikeResult = viewModel.likeResult.value as? Resource.Success
        // The check compares by identity, so only that exact held object is skipped. A later
        // success, or any result while a tap of this fragment is pending, is handled.
        viewModel.likeResult.observe(viewLifecycleOwner, Observer { result ->
            if (result === staleLikeResult && pendingLikeInteractionId == null) return@Observer
            Unit.let {
                when (result) {
                    is Resource.Success -> handleLikeResult(result)
                    is Resource.Loading -> progress_bar.show()
                    is Resource.Error -> resetLikeRequest()
                }
            }
        })
    }

    /**
     * usersInteractionsResult drives the progress bar and error reporting, while usersInteractions
     * supplies the rows. A null list is ignored and leaves the current rows in place.
     */
    private fun observeUserInteractions() {
        viewModel.usersInteractionsResult.observe(viewLifecycleOwner, Observer { result ->
            Unit.let {
                when (result) {
                    is Resource.Success -> progress_bar.hide()
                    is Resource.Loading -> progress_bar.show()
                    is Resource.Error -> {
                        progress_bar.hide()
                        handleErrorWithDefaults(result.exception, result.type)
                    }
                }
            }
        })

        viewModel.usersInteractions.observe(viewLifecycleOwner, Observer { interactions ->
            interactions ?: return@Observer
            updateList(interactions)
        })
    }

    private fun observeMyInteractions() {
        // Same split as observeUserInteractions, applied to the user's own interactions.
        viewModel.myInteractionsResult.observe(viewLifecycleOwner, Observer { result ->
            Unit.let {
                when (result) {
                    is Resource.Success -> progress_bar.hide()
                    is Resource.Loading -> progress_bar.show()
                    is Resource.Error -> {
                        progress_bar.hide()
                        handleErrorWithDefaults(result.exception, result.type)
                    }
                }
            }
        })

        viewModel.myInteractions.observe(viewLifecycleOwner, Observer { interactions ->
            interactions ?: return@Observer
            updateList(interactions)
        })
    }

    /**
     * An empty list shows the empty state, and a non-empty one passes null to clear any overlay.
     * submitList runs in both cases, so an empty list also clears rows left from before.
     */
    private fun updateList(interactions: List<BaseListItem>) {
        val isEmptyList = interactions.isEmpty()
        when {
            isEmptyList -> {
                viewStatesManager.applyState(vs_empty)
            }
            !isEmptyList -> viewStatesManager.applyState(null)
        }
        adapter.submitList(interactions)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view is inflated without attaching it. The fragment machinery adds it to the
        // container.
        return inflater.inflate(R.layout.fragment_users_or_my_interactions, container, false)
    }

    /**
     * Read from the arguments on each access instead of being cached.
     */
    private val interactionType: UserListSource
        get() {
            return arguments?.getSerializable(INTERACTION_TYPE_KEY) as? UserListSource ?: UserListSource.Users
        }

    /**
     * Retry refreshes both lists, whichever one this fragment shows.
     */
    private val retryListener = object : ViewState.ViewStateListenerAdapter() {
        override fun onOutlineButtonClick() {
            viewModel.refreshUsersInteractions()
            viewModel.refreshMyInteractions()
        }
    }

}
