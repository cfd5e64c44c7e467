/*
 * Shows the contact list screen: the user's own profile header, a searchable list of contacts, and
 * actions to invite, accept, reject or cancel invitations and to start SMS conversations. The
 * fragment forwards every user action to ContactsFragmentViewModel, and the observers registered
 * in observeViewModel and setupUi turn the view model's LiveData results back into list contents,
 * progress indicators, snackbars and full-screen view states. View states (empty, empty search,
 * empty invitations, network error, no permission) all go through one ViewStateSwitcher built in
 * onActivityCreated, so it must exist before any observer fires. Contacts permission flows through
 * requestPermissions or the system app settings screen, and both paths end in
 * handlePermissionResult. The host activity must be both MainView and MainScreenListener; it is
 * held only through weak references and reached through ListenerDispatcher.
 */
package com.rennevex.parrotone.ui.contacts

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.telephony.PhoneNumberUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.transition.TransitionManager
import com.rennevex.parrotone.ViewIds
import com.rennevex.parrotone.api.MissingFriendshipException
import com.rennevex.parrotone.api.NoMatchingInvitationException
import com.rennevex.parrotone.base.BaseFragment
import com.rennevex.parrotone.base.Refreshable
import com.rennevex.parrotone.coroutine.AppDispatchers
import com.rennevex.parrotone.contact.list.ContactAdapter
import com.rennevex.parrotone.contact.list.ContactItem
import com.rennevex.parrotone.contact.list.ListItem
import com.rennevex.parrotone.models.AcceptInvitationResponse
import com.rennevex.parrotone.models.InviteToken
import com.rennevex.parrotone.models.RequestResponseStatus
import com.rennevex.parrotone.notifications.ViewStateSwitcher
import com.rennevex.parrotone.notifications.handleErrorWithDefaults
import com.rennevex.parrotone.repository.InviteError
import com.rennevex.parrotone.repository.Resource
import com.rennevex.parrotone.factory.dao.SyncRepository.SyncProgress as SyncState
import com.rennevex.parrotone.ui.contacts.details.ContactDetailsActivity
import com.rennevex.parrotone.ui.conversation.SmsConversationActivity
import com.rennevex.parrotone.ui.main.MainScreenListener
import com.rennevex.parrotone.ui.main.MainView
import com.rennevex.parrotone.ui.status.EditStatusActivity
import com.rennevex.parrotone.util.ListenerDispatcher
import com.rennevex.parrotone.util.TitledItem
import com.rennevex.parrotone.util.ViewUtils
import com.rennevex.parrotone.util.loadAvatar
import com.rennevex.parrotone.util.showPhotoOptionDialog
import com.rennevex.parrotone.views.MemorySafeRecyclerView
import com.rennevex.parrotone.views.ParrotProgressBar
import com.rennevex.parrotone.views.ParrotSwipeRefreshLayout
import com.rennevex.parrotone.views.SearchBar
import com.rennevex.parrotone.views.TitleListener
import com.rennevex.parrotone.views.ViewState
import com.hachi.parrotone.R
import java.lang.ref.WeakReference
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Also serves as the adapter's action listener, the search bar's listener and a Refreshable, so
 * the adapter, the search bar and the host all call back into this fragment.
 */
class ContactsFragment :
    BaseFragment(), ContactAdapter.ContactActionListener, TitleListener, Refreshable {
    /**
     * Factory that creates and retrieves view model.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Created lazily through the injected factory, so viewModelFactory must be injected before the
     * view model is first touched; every later access returns the same instance.
     */
    private val viewModel by viewModels<ContactsFragmentViewModel> { viewModelFactory }
    /**
     * Built when the fragment is constructed, with this fragment as its ContactActionListener. It
     * is attached to the RecyclerView only inside the delayed block at the end of setupUi.
     */
    private val contactsAdapter = ContactAdapter(this)
    /**
     * Listener that changes menu item.
     */
    private lateinit var onChangeMenuItemListener: WeakReference<MainScreenListener>

    /**
     * Host that handles the SMS client.
     */
    private lateinit var clientSmsUtils: WeakReference<MainView>

    /**
     * Handles switching view states.
     */
    private lateinit var viewStatesManager: ViewStateSwitcher

    /**
     * Used by both the empty state and the empty invitation state; the main button hands onRefresh
     * to the host's MainScreenListener.
     */
    private val emptyStateListener = object : ViewState.ViewStateListenerAdapter() {
        // Runs only when the host reference still resolves, since it is routed through
        // ListenerDispatcher over a weak reference.
        override fun onButtonClick() {
            ListenerDispatcher.dispatch(onChangeMenuItemListener) { onRefresh() }
        }
    }
    /**
     * Belongs to the network error state. Its outline button hides the keyboard and reloads
     * contacts.
     */
    private val refreshStateListener = object : ViewState.ViewStateListenerAdapter() {
        override fun onOutlineButtonClick() {
            // Throws if the fragment view is gone, because requireView is used instead of view.
            requireView().findViewById<SearchBar>(ViewIds.searchBar).dismissKeyboard()
            viewModel.loadContacts()
        }
    }
    /**
     * Belongs to the no-permission state. Both of its buttons record in the view model that the
     * prompt was skipped.
     */
    private val permissionStateListener = object : ViewState.ViewStateListenerAdapter() {
        override fun onButtonClick() {
            // The system answers in onRequestPermissionsResult with PERMISSIONS_REQUEST, which
            // leads to handlePermissionResult.
            requestContactsPermission()
            viewModel.setSkipped(true)
        }

        override fun onTextualButtonClick() {
            // The no-permission state is visible when this button is pressed, so
            // updateContactsState replaces it with either the empty state or the list.
            updateContactsState()
            viewModel.setSkipped(true)
        }
    }


    /**
     * Shows invite options, either by sms or email
     */
    private fun showInviteOptions(contact: ContactItem, username: String, opponentName: String) {
        // Emails become PrimaryItem and phone numbers become SecondaryItem; the click handler
        // below uses that type alone to pick email or SMS.
        val items = mutableListOf<TitledItem>()
        items += contact.emails.map {
            TitledItem.PrimaryItem(it, R.drawable.ic_email)
        }
        items += contact.phoneNumbers.map {
            // The two-argument formatNumber is deprecated, and the warning is suppressed here. The
            // formatted string, not the raw number, becomes the item title that is later passed to
            // sendSmsInvite.
            @Suppress("DEPRECATION")
            val formatted =
                PhoneNumberUtils.formatNumber(it, Locale.getDefault().country)
            TitledItem.SecondaryItem(formatted, R.drawable.ic_sms)
        }

        // Does nothing when the fragment is detached and has no context.
        context?.let {
            showPhotoOptionDialog(
                context = it,
                title = getString(R.string.contact_invitation_chooser_title),
                items = items,
                onClickListener = { dialog, item ->
                    dialog.dismiss()
                    when (item) {
                        is TitledItem.PrimaryItem -> sendEmailInvite(item.title, username)
                        is TitledItem.SecondaryItem -> sendSmsInvite(
                            item.title,
                            username,
                            opponentName
                        )
                        else -> Unit
                    }
                })
        }
    }

    /**
     * Updates contacts state based on state and adapter items count.
     */
    private fun updateContactsState() {
        // Acts only while the no-permission state is showing. In every other case the list
        // observer already chooses the state.
        if (requireView().findViewById<ViewState>(ViewIds.noPermissionState).visibility == View.VISIBLE) {
            // Counts the items currently held by the adapter, not the view model's data, so a list
            // that has not yet been delivered counts as empty.
            val isContactsListEmpty = contactsAdapter.itemCount == 0
            // Exactly one branch runs: an empty adapter shows the empty state, and a filled one
            // clears all states so the list shows through.
            when {
                isContactsListEmpty -> viewStatesManager.applyState(requireView().findViewById<ViewState>(ViewIds.emptyState))
                !isContactsListEmpty -> viewStatesManager.applyState(null)
            }
            // Brings back the header and list container that showNoPermissionState hid.
            ViewUtils.show(requireView().findViewById<ConstraintLayout>(ViewIds.contactsHeader))
            ViewUtils.show(requireView().findViewById<ParrotSwipeRefreshLayout>(ViewIds.swipeToRefresh))
        }
    }


    /**
     * Shows a message asking for the contacts permission, with an action that opens the app settings.
     */
    private fun showPermissionPrompt() {
        // The snackbar's action opens the system settings screen for this app, and the outcome
        // returns in onActivityResult.
        val view = requireView().findViewById<ConstraintLayout>(ViewIds.rootView)
        ViewUtils.showSnackbar(
            view = view,
            messageId = R.string.need_contact_permission,
            actionId = R.string.need_contact_permission_allow,
            onAction = ::launchAppSettingsIntent
        )
    }

    /**
     * Asks the host MainView to run refreshView. This is the path taken whenever SMS permission is
     * missing.
     */
    private fun requestSmsPermissions() {
        ListenerDispatcher.dispatch(clientSmsUtils) { refreshView() }
    }

    /**
     * Shows dialog with list of numbers for starting an SMS conversation.
     */
    private fun showSmsNumberChooser(numbers: List<String>, username: String) {
        // Each number is formatted for the device's country before display, and the formatted
        // title is passed on as the SMS address.
        context?.let {
            val items = numbers.map {
                @Suppress("DEPRECATION")
                val formatted =
                    PhoneNumberUtils.formatNumber(it, Locale.getDefault().country)
                TitledItem.SecondaryItem(formatted, R.drawable.ic_sms)
            }
            showPhotoOptionDialog(
                context = it,
                title = getString(R.string.contact_sms_number_chooser_title),
                items = items,
                onClickListener = { dialog: AlertDialog, item: TitledItem ->
                    dialog.dismiss()
                    if (item is TitledItem.SecondaryItem) {
                        // Looks the context up again because the dialog may outlive the fragment's
                        // attachment; without a context nothing starts.
                        context?.let { SmsConversationActivity.start(it, item.title, username) }
                    }

                })
        }
    }

    /**
     * Shows the progress bar unless the list is being refreshed by swipe, or hides both.
     */
    private fun showProgress(show: Boolean) {
        // While a swipe refresh is running, its own spinner already shows, so the separate
        // progress bar stays hidden to avoid two indicators.
        if (show) {
            ViewUtils.setVisible(
                requireView().findViewById<ParrotProgressBar>(ViewIds.progressBar),
                !requireView().findViewById<ParrotSwipeRefreshLayout>(ViewIds.swipeToRefresh).isRefreshing
            )
        } else {
            // Hiding clears both indicators, so any finished request stops a swipe-refresh spinner
            // too.
            ViewUtils.hide(requireView().findViewById<ParrotProgressBar>(ViewIds.progressBar))
            requireView().findViewById<ParrotSwipeRefreshLayout>(ViewIds.swipeToRefresh).isRefreshing = false
        }
    }

    private fun startClientSmsFlow() {
        // Asks the host MainView to run showError; onSendInvite calls this when both of its SMS
        // checks return true.
        ListenerDispatcher.dispatch(clientSmsUtils) { showError() }
    }

    private fun handlePermissionResult(grantResults: IntArray) {
        // An empty array is treated like a denial, so a request the system returns with no results
        // shows the settings prompt.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Clears the no-permission state before reloading, so the list observer then sees no
            // no-permission state and picks the empty or list state itself.
            updateContactsState()
            viewModel.loadContacts()
            // hasSmsPermission checks the SMS permission, so this asks for SMS
            // access right after contacts access is granted.
            if (!hasSmsPermission()) {
                requestSmsPermissions()
            }
        } else {
            showPermissionPrompt()
        }
    }

    /**
     * The answer comes from the view model, which decides how SMS permission is checked.
     */
    private fun hasSmsPermission(): Boolean {
        return viewModel.hasSmsPermission()
    }

    /**
     * Returns the host's hasPermission value, or false when the host reference no longer resolves.
     */
    private fun isSmsClientPermissionNeeded(): Boolean {
        return ListenerDispatcher.dispatchOr(clientSmsUtils, MainView::hasPermission, false)
    }

    private fun openEditStatusScreen() {
        context?.let { EditStatusActivity.start(it) }
    }

    private fun toggleInviteFilter() {
        // The icon's current selection is the source of truth; the icon itself is updated later by
        // the selectedLiveData observer, not here.
        val filterView = requireView().findViewById<ImageView>(ViewIds.inviteIv)
        val selected = !filterView.isSelected
        viewModel.selectContacts(selected)
    }

    private fun launchAppSettingsIntent() {
        // A "package:" URI with this app's package name opens the settings page of this app in
        // particular.
        val uri = Uri.fromParts(
            "package", context?.packageName,
            null
        )
        val i = Intent()
        i.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        i.data = uri
        // APP_SETTINGS_REQUEST_CODE lets onActivityResult recognise the return from settings and
        // check the permission again.
        startActivityForResult(i, APP_SETTINGS_REQUEST_CODE)
    }

    private fun openSmsConversation(addresses: List<String>, name: String) {
        context?.let {
            // One address starts the conversation right away; more than one opens a chooser.
            // Callers pass a non-empty list, because onSendInvite returns early on empty.
            if (addresses.size == 1) {
                SmsConversationActivity.start(it, addresses.first(), name)
            } else {
                showSmsNumberChooser(addresses, name)
            }
        }
    }

    private fun requestContactsPermission() {
        // READ_CONTACTS is the only permission requested here; SMS permission goes through the
        // host.
        requestPermissions(arrayOf(Manifest.permission.READ_CONTACTS), PERMISSIONS_REQUEST)
    }


    /**
     * Sends email invite by launching Email client.
     *
     * @param address Address.
     * @param name User name.
     */
    private fun sendEmailInvite(address: String, name: String) {
        // ACTION_VIEW with a mailto URI targets mail apps, and the chooser lets the user pick one
        // every time.
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse("mailto:$address")
        // The subject and body strings take the user's own name as a format argument.
        val message = String.format(getString(R.string.contact_invitation_email_subject), name)
        intent.putExtra(Intent.EXTRA_SUBJECT, message)

        val body = String.format(getString(R.string.contact_invitation_message), name)
        intent.putExtra(Intent.EXTRA_TEXT, body)
        startActivity(
            Intent.createChooser(
                intent,
                getString(R.string.contact_invitation_app_chooser_email)
            )
        )
    }

    /**
     * Sends SMS invite by launching SMS client.
     *
     * @param phoneNumber Phone number.
     * @param name User name.
     */
    private fun sendSmsInvite(phoneNumber: String, name: String, opponentName: String) {
        // ACTION_VIEW with an sms URI targets messaging apps. The body goes in the "sms_body"
        // extra, and the contact's name goes in a "TITLE" extra.
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse("sms:$phoneNumber")
        val body = String.format(getString(R.string.contact_invitation_message), name)
        intent.putExtra("sms_body", body)
        intent.putExtra("TITLE", opponentName)
        startActivity(
            Intent.createChooser(
                intent,
                getString(R.string.contact_invitation_app_chooser_sms)
            )
        )
    }

    /**
     * Observes view model.
     */
    private fun observeViewModel() {
        // Each new list replaces the adapter contents and ends any progress. A view state is
        // chosen only when the no-permission state is not showing.
        viewModel.resultsLiveDataList.observe(viewLifecycleOwner, object : Observer<List<ListItem>> {
            override fun onChanged(list: List<ListItem>) {
                showContacts(list)
                showProgress(false)
                // While the permission prompt is up, a new list must not replace it with an empty
                // or list state.
                if (requireView().findViewById<ViewState>(ViewIds.noPermissionState).visibility == View.VISIBLE) {
                    return
                }
                // Checked in order: a non-empty list clears all states; an empty list with a
                // non-blank query shows empty search. With no query, the invite filter picks
                // between the empty state (false) and the empty invitation state (true). Example:
                // empty list and query "ab" gives the empty search state whatever the filter. When
                // selectedLiveData holds null, the observer returns and the current state stays.
                val stateId = when {
                    list.isNotEmpty() -> null
                    viewModel.getQuery().isNotBlank() -> ViewIds.emptySearchState

                    list.isEmpty() && viewModel.selectedLiveData.value == false -> ViewIds.emptyState
                    list.isEmpty() && viewModel.selectedLiveData.value == true -> ViewIds.emptyInvitationState
                    else -> return
                }
                // A null id becomes a null state, which clears every state in the switcher.
                val state = stateId?.let { requireView().findViewById<ViewState>(it) }
                viewStatesManager.applyState(state)
            }
        })
        // Loading and syncing share one progress indicator; errors go to the common handler with
        // the exception and its type.
        viewModel.contactsOutput.observe(viewLifecycleOwner, object : Observer<Resource<Any>> {
            override fun onChanged(result: Resource<Any>) {
                when (result) {
                    is Resource.Success -> {
                        Timber.d("fetchContacts Success")
                        showProgress(false)
                    }
                    is Resource.Loading -> {
                        Timber.d("fetchContacts Loading")
                        showProgress(true)
                    }
                    is Resource.Error -> {
                        Timber.d("fetchContacts Error: $result")
                        showProgress(false)
                        handleErrorWithDefaults(result.exception, result.type)
                    }
                    else -> Unit
                }
            }
        })
        viewModel.syncResult.observe(viewLifecycleOwner, object : Observer<Resource<Any>> {
            override fun onChanged(result: Resource<Any>) {
                when (result) {
                    is Resource.Success -> {
                        Timber.d("syncContacts Success")
                        showProgress(false)
                    }
                    is Resource.Loading -> {
                        Timber.d("syncContacts Loading")
                        showProgress(true)
                    }
                    is Resource.Error -> {
                        Timber.d("syncContacts Error: $result")
                        showProgress(false)
                        handleErrorWithDefaults(result.exception, result.type)
                    }
                    else -> Unit
                }
            }
        })
        // A successful invite confirms with a snackbar. Loading shows progress, and errors use the
        // default handler.
        viewModel.inviteResult.observe(viewLifecycleOwner, object : Observer<Resource<InviteToken>> {
            override fun onChanged(result: Resource<InviteToken>) {
                when (result) {
                    is Resource.Success -> {
                        Timber.d("inviteUser Success: ${result.data}")
                        showProgress(false)
                        val view =
                            requireView().findViewById<ConstraintLayout>(ViewIds.rootView)
                        ViewUtils.showSnackbar(view, R.string.contact_invite_sent_successful)
                    }
                    is Resource.Loading -> {
                        Timber.d("inviteUser Loading: ${result.data}")
                        showProgress(true)
                    }
                    is Resource.Error -> {
                        showProgress(false)
                        handleErrorWithDefaults(result.exception, result.type)
                    }
                    else -> Unit
                }
            }
        })
        // A successful friendship change is reported as a cancelled invite.
        viewModel.friendshipResult.observe(
            viewLifecycleOwner,
            object : Observer<Resource<RequestResponseStatus>> {
                override fun onChanged(result: Resource<RequestResponseStatus>) {
                    when (result) {
                        is Resource.Success -> {
                            showProgress(false)
                            val view =
                                requireView().findViewById<ConstraintLayout>(ViewIds.rootView)
                            ViewUtils.showSnackbar(
                                view,
                                R.string.contact_details_invite_canceled
                            )
                        }
                        is Resource.Loading -> showProgress(true)
                        is Resource.Error -> {
                            showProgress(false)
                            handleErrorWithDefaults(result.exception, result.type)
                        }
                        else -> Unit
                    }
                }
            })
        // Only an InviteError branch handles failures here; other result types fall through to
        // else and are ignored.
        viewModel.acceptInvitationResult.observe(
            viewLifecycleOwner,
            object : Observer<Resource<AcceptInvitationResponse>> {
                override fun onChanged(result: Resource<AcceptInvitationResponse>) {
                    when (result) {
                        is Resource.Success -> {
                            Timber.d("acceptInvitation Success: ${result.data}")
                            showProgress(false)
                            // The request can succeed at the transport level while reporting
                            // success false; the snackbar shows only for true.
                            if (result.data.success) {
                                val view = requireView().findViewById<ConstraintLayout>(ViewIds.rootView)
                                ViewUtils.showSnackbar(view, R.string.contact_invite_accept_successful)
                            }
                        }
                        is Resource.Loading -> {
                            Timber.d("acceptInvitation Loading: ${result.data}")
                            showProgress(true)
                        }
                        is InviteError -> {
                            Timber.d("acceptInvitation Error: $result")
                            showProgress(false)
                            // A missing friendship and an invitation that no longer matches both
                            // remove the contact locally, using the userId carried by the error.
                            // Only the second also tells the user that the invite was withdrawn.
                            // Any other exception goes to the default handler.
                            when (result.exception) {
                                is MissingFriendshipException,
                                is NoMatchingInvitationException -> {
                                    when (result.exception) {
                                        is NoMatchingInvitationException -> showErrorMessage(
                                            R.string.contact_invite_withdrawn
                                        )
                                    }
                                    viewModel.deleteContact(result.userId)
                                }
                                else -> handleErrorWithDefaults(result.exception, result.type)
                            }
                        }
                        else -> Unit
                    }
                }
            })
        // Mirrors the accept observer: the same two exceptions delete the local contact, and a
        // successful rejection only ends progress.
        viewModel.rejectResult.observe(viewLifecycleOwner, object : Observer<Resource<RequestResponseStatus>> {
            override fun onChanged(result: Resource<RequestResponseStatus>) {
                when (result) {
                    is Resource.Success -> {
                        Timber.d("rejectInvitation Success: ${result.data}")
                        showProgress(false)
                    }
                    is Resource.Loading -> {
                        Timber.d("rejectInvitation Loading: ${result.data}")
                        showProgress(true)
                    }
                    is InviteError -> {
                        Timber.d("rejectInvitation Error: $result")
                        showProgress(false)
                        when (result.exception) {
                            is MissingFriendshipException,
                            is NoMatchingInvitationException -> {
                                when (result.exception) {
                                    is NoMatchingInvitationException -> showErrorMessage(
                                        R.string.contact_invite_withdrawn
                                    )
                                }
                                viewModel.deleteContact(result.userId)
                            }
                            else -> handleErrorWithDefaults(result.exception, result.type)
                        }
                    }
                    else -> Unit
                }
            }
        })
        // The result of marking a contact as seen is only logged.
        viewModel.userIdResult.observe(viewLifecycleOwner, object : Observer<Resource<Any>> {
            override fun onChanged(result: Resource<Any>) {
                Timber.d("setContactAsNotNew")
            }
        })
        // Keeps the filter icon's selection in step with the view model; a null value leaves the
        // icon unchanged.
        viewModel.selectedLiveData.observe(viewLifecycleOwner, object : Observer<Boolean?> {
            override fun onChanged(b: Boolean?) {
                if (b == null) return
                requireView().findViewById<ImageView>(ViewIds.inviteIv)?.let {
                    it.isSelected = b
                }
            }
        })
        // Starts the first load only after all observers are registered, so no result arrives
        // before it can be shown.
        viewModel.loadContacts()
    }

    /**
     * Runs after the view exists, which is why every requireView lookup here is valid.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Pairs each state view with the listener for its buttons; the empty search state has
        // none. It must be built before observeViewModel, whose observers call applyState on it.
        viewStatesManager = ViewStateSwitcher(
            arrayOf(
                requireView().findViewById<ViewState>(ViewIds.emptyState) to emptyStateListener,
                requireView().findViewById<ViewState>(ViewIds.emptyInvitationState) to emptyStateListener,
                requireView().findViewById<ViewState>(ViewIds.emptySearchState) to null,
                requireView().findViewById<ViewState>(ViewIds.networkErrorState) to refreshStateListener,
                requireView().findViewById<ViewState>(ViewIds.noPermissionState) to permissionStateListener
            ),
            requireView().findViewById<ConstraintLayout>(ViewIds.rootView)
        )

        // setupUi goes first so that click listeners and header observers are in place before
        // loading starts.
        setupUi()
        observeViewModel()
    }

    /**
     * Setups UI.
     */
    private fun setupUi() {
        // Company accounts get their own messages for the no-permission and empty states, and new
        // button titles for the two empty states.
        if (viewModel.isCompany) {
            requireView().findViewById<ViewState>(ViewIds.noPermissionState).setMessage(getString(R.string.contacts_company_permission_message))
            requireView().findViewById<ViewState>(ViewIds.emptyState).setMessage(getString(R.string.contacts_company_empty_message))
            requireView().findViewById<ViewState>(ViewIds.emptyState).setButtonTitle("")
            requireView().findViewById<ViewState>(ViewIds.emptyInvitationState).setMessage(getString(R.string.contacts_company_empty_invitation_message))
            requireView().findViewById<ViewState>(ViewIds.emptyInvitationState).setButtonTitle("")
        }

        requireView().findViewById<ImageView>(ViewIds.editStatusIv)?.apply {
            ViewUtils.setClickListener(this) {
                openEditStatusScreen()
            }
        }
        // Toggles the invite filter, then scrolls to the top after 500 ms. The coroutine runs in
        // GlobalScope on the main dispatcher, so it is not cancelled with the fragment, but
        // refresh uses view with a safe call and does nothing once the view is gone.
        requireView().findViewById<ConstraintLayout>(ViewIds.inviteFilterLayout)
            ?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    toggleInviteFilter()
                    GlobalScope.launch(AppDispatchers.main()) {
                        delay(500)
                        refresh()
                    }
                }
            })
        requireView().findViewById<SearchBar>(ViewIds.searchBar)?.setSearchListener(this)
        requireView().findViewById<ParrotSwipeRefreshLayout>(ViewIds.swipeToRefresh)
            .setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
                // Pulling to refresh hides the keyboard and reloads. The spinner is later cleared
                // by showProgress(false) when a result arrives.
                override fun onRefresh() {
                    requireView().findViewById<SearchBar>(ViewIds.searchBar)?.dismissKeyboard()
                    viewModel.loadContacts()
                    // For company accounts the spinner is stopped at once. If contacts permission
                    // is still missing, the settings prompt is shown.
                    if (viewModel.isCompany) {
                        requireView().findViewById<ParrotSwipeRefreshLayout>(ViewIds.swipeToRefresh)?.isRefreshing = false
                        if (!viewModel.isPermissionGranted()) {
                            showPermissionPrompt()
                        }
                    }
                }
            })
        // Observed with the view lifecycle as owner, so each view's observers go with it.
        viewModel.profile.observe(viewLifecycleOwner, object : Observer<UserData> {
            override fun onChanged(userData: UserData) {
                requireView().findViewById<ImageView>(ViewIds.avatarIv)?.loadAvatar(userData.avatar)
                requireView().findViewById<TextView>(ViewIds.usernameTv)?.text = userData.name
                requireView().findViewById<TextView>(ViewIds.statusTv)?.text = userData.status
            }
        })
        // The badge is hidden at zero and capped in text: 5 shows "5", 150 shows "99+".
        viewModel.badgeRepository.getBadgeCount().observe(viewLifecycleOwner, object : Observer<Int> {
            override fun onChanged(counter: Int) {
                Timber.i("BadgeCounter, contacts, counter = [$counter]")
                requireView().findViewById<ConstraintLayout>(ViewIds.badgeGroup)
                    ?.let { ViewUtils.setVisible(it, counter > 0) }
                val text = if (counter > 99) "99+" else counter.toString()
                requireView().findViewById<TextView>(ViewIds.badgeCount)?.text = text
            }
        })
        // A contacts sync shows the sync progress row, and any other state, null included, hides
        // it; each change is animated.
        viewModel.contactsProgress.observe(viewLifecycleOwner, object : Observer<SyncState?> {
            override fun onChanged(progress: SyncState?) {
                requireView().findViewById<ConstraintLayout>(ViewIds.rootView)?.run {
                    if (progress is SyncState.Syncing) {
                        TransitionManager.beginDelayedTransition(this)
                        ViewUtils.show(requireView().findViewById<LinearLayout>(ViewIds.syncClientProgressLayout))
                    } else {
                        TransitionManager.beginDelayedTransition(this)
                        ViewUtils.hide(requireView().findViewById<LinearLayout>(ViewIds.syncClientProgressLayout))
                    }
                }
            }
        })
        // The second progress row shows only while SMS is syncing and contacts are idle, so the
        // two rows never show together for the same sync. Null or any other combination hides it.
        viewModel.smsProgress.observe(viewLifecycleOwner, object : Observer<SyncState?> {
            override fun onChanged(progress: SyncState?) {
                requireView().findViewById<ConstraintLayout>(ViewIds.rootView)?.run {
                    if (progress is SyncState.Syncing
                        && viewModel.contactsProgress.value is SyncState.Idle
                    ) {
                        TransitionManager.beginDelayedTransition(this)
                        ViewUtils.show(requireView().findViewById<LinearLayout>(ViewIds.syncContactProgressLayout))
                    } else {
                        TransitionManager.beginDelayedTransition(this)
                        ViewUtils.hide(requireView().findViewById<LinearLayout>(ViewIds.syncContactProgressLayout))
                    }
                }
            }
        })

        // Waits 400 ms before attaching the adapter and fading in the state, empty-state and list
        // containers.
        requireView().findViewById<ViewState>(ViewIds.noPermissionState)?.postDelayed({
            // The fragment view may already be gone when this runs.
            view?.findViewById<ConstraintLayout>(ViewIds.rootView)?.let {
                // The adapter is attached only here, so the list stays empty until this delayed
                // block runs.
                requireView().findViewById<MemorySafeRecyclerView>(ViewIds.contactsList)?.adapter = contactsAdapter
                // Each alpha change is preceded by its own delayed transition on the root, so the
                // views animate to full opacity instead of jumping.
                TransitionManager.beginDelayedTransition(requireView().findViewById<ConstraintLayout>(ViewIds.rootView))
                requireView().findViewById<ViewState>(ViewIds.noPermissionState)?.alpha = 1f
                TransitionManager.beginDelayedTransition(requireView().findViewById<ConstraintLayout>(ViewIds.rootView))
                requireView().findViewById<RelativeLayout>(ViewIds.emptyStates)?.alpha = 1f
                TransitionManager.beginDelayedTransition(requireView().findViewById<ConstraintLayout>(ViewIds.rootView))
                requireView().findViewById<ParrotSwipeRefreshLayout>(ViewIds.swipeToRefresh)?.alpha = 1f
                // Runs last, once the list has its adapter, so that the selection the view model
                // then publishes reaches a visible list.
                viewModel.refreshSelection()
            }
        }, 400)
    }

    /**
     * Shows contacts in recycler view.
     *
     * @param contactList Contact list.
     */
    private fun showContacts(contactList: List<ListItem>) {
        // Reads the first visible position before replacing the items, because setItems can change
        // it.
        val layoutManager =
            requireView().findViewById<MemorySafeRecyclerView>(ViewIds.contactsList).layoutManager as LinearLayoutManager
        val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
        Timber.d("showContacts: $contactList")
        contactsAdapter.setItems(contactList)
        // Keeps the list at the top if it was at the top before the update. A list scrolled
        // further down keeps its position, and -1 (nothing visible) does not scroll.
        if (firstVisiblePosition == 0) {
            requireView().findViewById<MemorySafeRecyclerView>(ViewIds.contactsList)?.scrollToPosition(0)
        }
    }

    /**
     * Shows no permission state.
     */
    private fun showNoPermissionState() {
        // Hides the header and the list so that only the no-permission state shows;
        // updateContactsState undoes this.
        requireView().findViewById<ConstraintLayout>(ViewIds.contactsHeader)?.run {
            ViewUtils.hide(this)
        }
        requireView().findViewById<ParrotSwipeRefreshLayout>(ViewIds.swipeToRefresh)?.run {
            ViewUtils.hide(this)
        }
        viewStatesManager.applyState(requireView().findViewById<ViewState>(ViewIds.noPermissionState))
    }

    /**
     * Messages are shown as snackbars on the root layout and are skipped when it cannot be found.
     */
    override fun showErrorMessage(message: Int) {
        requireView().findViewById<ConstraintLayout>(ViewIds.rootView)
            ?.let { ViewUtils.showSnackbar(it, message) }
    }

    override fun onPause() {
        // Hides the keyboard before pausing so it does not stay open over other screens.
        requireView().findViewById<SearchBar>(ViewIds.searchBar)?.dismissKeyboard()
        super.onPause()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the contacts permission request is handled; other request codes are ignored.
        when (requestCode) {
            PERMISSIONS_REQUEST -> handlePermissionResult(grantResults)
        }
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume, so returning to the screen can bring back the no-permission
        // state.
        if (viewModel.shouldShowInviteBanner()) {
            showNoPermissionState()
        }
    }

    /**
     * The network error state replaces the screen only when there is nothing to show; a filled
     * list stays visible.
     */
    override fun onCancelled() {
        if (viewModel.isListEmpty())
            viewStatesManager.applyState(requireView().findViewById<ViewState>(ViewIds.networkErrorState))
    }

    /**
     * The contact's id goes to triggerSearch. New contacts are also marked through
     * triggerUserIdAction, and its result is only logged.
     */
    override fun onInvite(userId: String, isNewContact: Boolean) {
        Timber.d("onRegisteredInviteClick: $userId")
        viewModel.triggerSearch(userId)
        if (isNewContact) {
            viewModel.triggerUserIdAction(userId)
        }
    }

    /**
     * Cancelling goes through the friendship call, and its result appears in the friendship
     * observer as a cancelled invite.
     */
    override fun onCancelInvite(userId: String, isNewContact: Boolean) {
        viewModel.triggerFriendship(userId)
        if (isNewContact) {
            viewModel.triggerUserIdAction(userId)
        }
    }

    /**
     * Every typed change goes to the view model; clearing the search sends null rather than an
     * empty phrase.
     */
    override fun onSearchPhraseChanged(phrase: String) {
        viewModel.search(phrase)
    }

    /**
     * Satisfies Refreshable by scrolling to the top; a missing view makes this a no-op.
     */
    override fun refresh() {
        view?.findViewById<MemorySafeRecyclerView>(ViewIds.contactsList)?.scrollToPosition(0)
    }

    /**
     * Marks a new contact before opening its details. Without a context neither happens.
     */
    override fun onItemClick(userId: String, isNewContact: Boolean) {
        Timber.d("onRegisteredContactClick: $userId")
        context?.let {
            if (isNewContact) {
                viewModel.triggerUserIdAction(userId)
            }
            ContactDetailsActivity.start(it, userId)
        }
    }

    /**
     * Sends the stored invitation token with the user id; failures come back through
     * acceptInvitationResult.
     */
    override fun onAccept(contact: ContactItem, isNewContact: Boolean) {
        Timber.d("onRegisteredAcceptClick: ${contact.userId}")
        viewModel.acceptInvitation(contact.userId, contact.invitationToken)
        if (isNewContact) {
            viewModel.triggerUserIdAction(contact.userId)
        }
    }

    /**
     * Rejection results, including the contact-deleting error cases, arrive in the rejectResult
     * observer.
     */
    override fun onContactRemove(userId: String, isNewContact: Boolean) {
        Timber.d("onRegisteredRejectClick: $userId")
        viewModel.triggerReject(userId)
    }

    override fun onSendInvite(addresses: List<String>, name: String) {
        // With no address there is nothing to send, so the user sees a snackbar and no permission
        // check runs.
        if (addresses.isEmpty()) {
            requireView().findViewById<ConstraintLayout>(ViewIds.rootView)?.run {
                ViewUtils.showSnackbar(this, R.string.contact_sms_no_number)
            }
            return
        }
        // With SMS permission, the host's hasPermission decides between startClientSmsFlow (true)
        // and opening the conversation (false). Without SMS permission, the permission path runs.
        // Exactly one branch runs each time.
        if (hasSmsPermission() && isSmsClientPermissionNeeded()) {
            startClientSmsFlow()
        } else if (hasSmsPermission() && !isSmsClientPermissionNeeded()) {
            openSmsConversation(addresses, name)
        } else if (!hasSmsPermission()) {
            requestSmsPermissions()
        }
    }

    override fun onSearchCleared() {
        viewModel.search(null)
    }

    override fun onItemSelected(contact: ContactItem) {
        Timber.d("onNotRegisteredInviteClick: $contact")
        // The invite text is signed with the profile name, or with an empty name if the profile
        // has not loaded.
        val profile = viewModel.profile.value
        val name = profile?.name ?: ""
        when {
            // Fewer than two addresses in total skips the chooser, and a phone number wins over an
            // email. Example: one phone and no email sends an SMS; no phone and one email sends an
            // email; one of each (total 2) opens the chooser; none sends nothing.
            contact.emails.size + contact.phoneNumbers.size < 2 -> {
                contact.phoneNumbers.firstOrNull()?.let {
                    sendSmsInvite(it, name, contact.name)
                } ?: contact.emails.firstOrNull()?.let { sendEmailInvite(it, name) }
            }
            else -> showInviteOptions(contact, name, contact.name)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The same host object fills both weak references; a host that is not both a MainView and
        // a MainScreenListener fails at once with an exception.
        if (context is MainView && context is MainScreenListener) {
            clientSmsUtils = WeakReference(context)
            onChangeMenuItemListener = WeakReference(context)
        } else {
            throw RuntimeException("Context must implement ClientSmsUtils and OnChangeMenuItemListener.")
        }
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_contacts, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Coming back from app settings gives no grant results, so the permission is checked
            // again and a single-entry result array is built for handlePermissionResult.
            APP_SETTINGS_REQUEST_CODE -> {
                if (viewModel.isPermissionGranted()) {
                    handlePermissionResult(intArrayOf(PackageManager.PERMISSION_GRANTED))
                } else {
                    handlePermissionResult(intArrayOf(PackageManager.PERMISSION_DENIED))
                }
            }
        }
    }

    /**
     * The two request codes keep the runtime-permission callback and the settings-screen return
     * apart.
     */
    companion object {
        private const val PERMISSIONS_REQUEST = 5
        private const val APP_SETTINGS_REQUEST_CODE = 6
    }
}
