package com.rennevex.parrotone.ui.wall.groups

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.transition.TransitionManager
import com.rennevex.parrotone.base.BaseFragment
import com.rennevex.parrotone.base.Refreshable
import com.rennevex.parrotone.wall.group.GroupListItem
import com.rennevex.parrotone.wall.group.GroupsAdapter
import com.rennevex.parrotone.models.GroupType
import com.rennevex.parrotone.notifications.ViewStateSwitcher
import com.rennevex.parrotone.notifications.errors.handleErrorWithDefaults
import com.rennevex.parrotone.repository.Resource
import com.rennevex.parrotone.ui.group.GroupActivity
import com.rennevex.parrotone.ui.wall.WallFragmentViewModel
import com.rennevex.parrotone.util.showSnackbar
import com.rennevex.parrotone.views.ViewState
import com.hachi.parrotone.R
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.rennevex.parrotone.ViewIds
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import timber.log.Timber

class GroupsFragment : BaseFragment(), Refreshable, GroupsAdapter.GroupClickListener {
    lateinit var viewModelFactory: ViewModelProvider.Factory
    private val groups_root_view get() = requireView().findViewById<ViewGroup>(ViewIds.groups_root_view)
    private val groups_list get() = requireView().findViewById<RecyclerView>(ViewIds.groups_list)
    private val swipe_to_refresh get() = requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipe_to_refresh)
    private val progress_bar get() = requireView().findViewById<View>(ViewIds.progress_bar)
    private val error_view get() = requireView().findViewById<ViewState>(ViewIds.error_view)
    private val placeholder_view get() = requireView().findViewById<ViewState>(ViewIds.placeholder_view)
    private val groupsAdapter = GroupsAdapter(this)
    private lateinit var viewStatesManager: ViewStateSwitcher

    /**
     * Shares the parent WallFragment's view model so tabs see the same data; throws if the
     * fragment is not hosted inside a parent.
     */
    private val viewModel: WallFragmentViewModel by lazy {
        parentFragment?.let { fragment ->
            ViewModelProvider(fragment, viewModelFactory).get(WallFragmentViewModel::class.java)
        } ?: throw IllegalStateException("Invalid Fragment")
    }

    companion object {
        fun newInstance() = GroupsFragment()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The error view gets a listener so its button can retry; the placeholder has none.
        val states = arrayOf<Pair<ViewState, ViewState.ViewStateListenerAdapter?>>(
            error_view to stateListener,
            placeholder_view to null
        )

        viewStatesManager = ViewStateSwitcher(*states, rootView = groups_root_view)

        observeGroups()
        setupRecycler()
    }

    private fun observeGroups() {
        swipe_to_refresh.setOnRefreshListener {
            viewModel.triggerReload()
        }

        viewModel.postItems.observe(viewLifecycleOwner, Observer { resource ->
            when (resource) {
                is Resource.Success -> {
                    Timber.i("fetch Groups OnSuccess, result = [${resource}]")
                    // Only a non-empty result clears the state view; an empty success keeps
                    // whatever state is showing.
                    if (resource.data.isNotEmpty())
                        viewStatesManager.applyState(null)

                    showGroups(resource.data)
                    setLoading(false)
                }

                is Resource.Loading -> {
                    setLoading(true)
                    // Cached data carried by Loading is shown right away, while the spinner stays
                    // visible until Success or Error.
                    if (resource.data?.isNotEmpty() == true)
                        showGroups(resource.data)
                }

                is Resource.Error -> {
                    Timber.d("fetch groups error: exception: [${resource.exception}]")
                    setLoading(false)
                    handleErrorWithDefaults(resource.exception, resource.type)
                }
                else -> Unit
            }
        })
    }

    private fun setupRecycler() {
        // The adapter is attached after a 300 ms delay, then the list fades in through a
        // transition. The root view is checked first because the view may be destroyed before the
        // delay ends.
        groups_list.postDelayed({
            view?.findViewById<ViewGroup>(ViewIds.groups_root_view)?.let {
                groups_list.adapter = groupsAdapter

                TransitionManager.beginDelayedTransition(it)
                groups_list.alpha = 1f
            }
        }, 300)

        val cal = Calendar.getInstance() //trigger reload on return
        // Reloads on view creation when the last refresh is a minute or more old.
        if (secondsBetween(cal.timeInMillis, viewModel.refreshTime) >= 60) {
            viewModel.triggerReload()
        }
    }

    override fun showErrorMessage(text: Int) {
        groups_root_view.showSnackbar(text)
    }

    private fun secondsBetween(t1: Long, t2: Long): Int {
        val millis = abs(t1 - t2)
        return TimeUnit.MILLISECONDS.toSeconds(millis).toInt()
    }

    private fun showGroups(toList: List<GroupListItem>) {
        groupsAdapter.setItems(toList)
        groupsAdapter.notifyDataSetChanged()
    }

    private fun setLoading(state: Boolean) {
        if (state)
            progress_bar.visibility = View.VISIBLE
        else {
            progress_bar.visibility = View.GONE
            // Stopping also ends the swipe gesture's spinner; starting leaves it alone so a swipe
            // keeps its own indicator.
            swipe_to_refresh.isRefreshing = false
        }
    }

    override fun onCancelled() {
        // The error view appears only when nothing is listed, so an existing list stays visible
        // after a cancel.
        if (groupsAdapter.items.isEmpty()) {
            viewStatesManager.applyState(error_view)
        }
    }

    override fun onGroupClick(group: GroupType) {
        context?.let { context ->
            GroupActivity.start(context, group.id, group.title)
        }
    }

    override fun refresh() {
        view?.findViewById<RecyclerView>(ViewIds.groups_list)?.scrollToPosition(0)
    }

    /**
     * Gives the error view's outline button a way to retry the load.
     */
    private val stateListener = object : ViewState.ViewStateListenerAdapter() {
        override fun onOutlineButtonClick() {
            viewModel.triggerReload()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.groups_fragment, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Calls triggerReload(false) on every resume, with no minute check, unlike the check in
        // setupRecycler.
        viewModel.triggerReload(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
