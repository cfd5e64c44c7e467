/*
 * Lists contacts for starting a new message: search bar phrases go to the view model, and the
 * contacts it publishes fill the adapter. When the adapter reports a registered contact, the view
 * model selects that user, and the conversations resource it returns toggles the progress bar and,
 * on success, opens the in-app chat. An unregistered contact takes the SMS path, which either asks
 * for permissions or opens an SMS conversation, directly or through a number chooser. Request code
 * 10001 links the permission request to its result handler.
 */
package com.rennevex.parrotone.ui.messages.newMessage

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.telephony.PhoneNumberUtils
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.rennevex.parrotone.base.BaseActivity
import com.rennevex.parrotone.contact.list.ContactsAdapter
import com.rennevex.parrotone.models.ConversationType
import com.rennevex.parrotone.models.entity.ConversationParrotWithData
import com.rennevex.parrotone.repository.Resource
import com.rennevex.parrotone.ui.conversation.SmsConversationActivity
import com.rennevex.parrotone.ui.parrotConversation.ParrotConversationActivity
import com.rennevex.parrotone.util.TitledItem
import com.rennevex.parrotone.util.ViewUtils
import com.rennevex.parrotone.util.showPhotoOptionDialog
import com.rennevex.parrotone.views.TitleListener
import com.hachi.parrotone.R
import androidx.recyclerview.widget.RecyclerView
import com.rennevex.parrotone.views.SearchBar
import com.rennevex.parrotone.ViewIds
import java.util.Locale
import javax.inject.Inject
import timber.log.Timber

class NewMessageActivity : BaseActivity(), ContactsAdapter.Listener, TitleListener {

    /**
     * Must be injected before viewModel is first read, since the lazy block below uses it on first
     * access from onCreate.
     */
    lateinit var viewModelFactory: ViewModelProvider.Factory
        @Inject set
    /**
     * These lazy lookups must not run before setContentView in onCreate, or findViewById finds
     * nothing.
     */
    private val search_bar by lazy { findViewById<SearchBar>(ViewIds.search_bar) }
    private val back_button by lazy { findViewById<View>(ViewIds.back_button) }
    private val progress_bar by lazy { findViewById<View>(ViewIds.progress_bar) }
    private val people_list by lazy { findViewById<RecyclerView>(ViewIds.people_list) }
    private val root_view by lazy { findViewById<View>(ViewIds.root_view) }
    /**
     * Built on first access; ViewModelProvider hands this activity the same instance on later
     * gets.
     */
    private val viewModel: NewMessageViewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(NewMessageViewModel::class.java)
    }

    companion object Launcher {

        fun start(context: Context) {
            context.startActivity(Intent(context, NewMessageActivity::class.java))
        }
    }

    /**
     * Created with the activity itself and attached to people_list in setupList.
     */
    val contactsAdapter = ContactsAdapter(listener = this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_message)
        // The progress bar is shown here before any observer exists, and the contacts observer
        // hides it when the first list arrives.
        setupList()
        observeViewModel()
    }

    // Opens the chat with the first participant who is not the current user
    private fun openConversation(conversations: Map<ConversationType, ConversationParrotWithData>) {
        // Prefers the Normal conversation and falls back to Ephemeral; if the map holds neither,
        // nothing opens.
        val conv = conversations[ConversationType.Normal] ?: conversations[ConversationType.Ephemeral] ?: return
        // If no participant differs from the current user, the method returns without opening
        // anything.
        val particpant = conv.participants.firstOrNull { it.userId != viewModel.currentUserId } ?: return
        ParrotConversationActivity.start(this,
            particpant.userId,
            particpant.userName,
            ConversationType.Normal,
            conv.conversation.areOtherParticipantsAccountsDeleted)
    }

    private fun requestSmsPermission() {
        // Per the note in onRequestPermissionsResult, a false flag means no request is needed, so
        // the SMS flow starts at once; otherwise three permissions are requested under 10001.
        if (!viewModel.hasSmsPermission) {
            viewModel.startSmsFlow()
        } else {
            ActivityCompat.requestPermissions(this,
                arrayOf(Manifest.permission.READ_SMS, Manifest.permission.SEND_SMS, Manifest.permission.READ_CONTACTS),
                10001)
        }
    }

    private fun observeViewModel() {
        search_bar.setSearchListener(this)
        back_button.setOnClickListener { onBackPressed() }
        // Each emission replaces the adapter's items.
        viewModel.contacts.observe(this, Observer {
            contactsAdapter.setItems(it)
            ViewUtils.hide(progress_bar)
        })
        // Registered only to log each emission.
        viewModel.fetchContacts.observe(this, FetchContactsObserver)
        // Loading shows the progress bar, which onRegisteredClick also treats as a busy flag;
        // Success and Error both hide it.
        viewModel.conversations.observe(this, Observer { response ->
            when (response) {
                is Resource.Loading -> ViewUtils.show(progress_bar)
                is Resource.Success -> {
                    ViewUtils.hide(progress_bar)
                    openConversation(response.data)
                }
                is Resource.Error -> {
                    ViewUtils.hide(progress_bar)
                    handleError(response.exception, response.type)
                }
                else -> {}
            }


        })
    }


    /**
     * Holds no state and only logs, so one instance serves every registration.
     */
    private object FetchContactsObserver : Observer<Resource<Any>> {
        override fun onChanged(response: Resource<Any>?) {
            Timber.d("fetchContacts: ")
        }
    }

    private fun setupList() {
        people_list.adapter = contactsAdapter
        ViewUtils.show(progress_bar)
    }

    /**
     * Each number is formatted for the device's country, and the chosen item's title, the
     * formatted number, is what SmsConversationActivity receives.
     */
    private fun showNumberChooser(numbers: List<String>, name: String) {
        val title = getString(R.string.contact_sms_number_chooser_title)
        val items = numbers.map {
            TitledItem.SecondaryItem(PhoneNumberUtils.formatNumber(it, Locale.getDefault().country),
                R.drawable.ic_sms)
        }
        showPhotoOptionDialog(this, title, items) { dialog, it ->
            dialog.dismiss()
            when (it) {
                is TitledItem.SecondaryItem -> {
                    SmsConversationActivity.start(this, it.title, name)
                }
                else -> {}
            }
        }
    }


    override fun showErrorMessage(message: Int) {
        ViewUtils.showSnackbar(root_view, message)
    }

    /**
     * Phrases go straight to the view model, and clearing searches with null through
     * reloadContacts.
     */
    override fun onSearchPhraseChanged(newTitle: String) = onSearchPhrase(newTitle)

    override fun onSearchCleared() = reloadContacts()

    fun onSearchPhrase(phrase: String) {
        viewModel.search(phrase)
    }

    override fun onInviteClick(addresses: List<String>, name: String) {
        // An empty address list shows a snackbar, while canSend being false ignores the click
        // silently.
        if (addresses.isEmpty()) {
            ViewUtils.showSnackbar(root_view, R.string.contact_sms_no_number)
            return
        }
        if (!viewModel.canSend) {
            return
        }
        // A true flag means a request is still needed, so permissions come first; otherwise one
        // address opens SMS directly and several open the chooser.
        if (viewModel.hasSmsPermission) {
            requestSmsPermission()
        } else if (addresses.size == 1) {
            SmsConversationActivity.start(this, addresses.single(), name)
        } else {
            showNumberChooser(addresses, name)
        }
    }

    fun reloadContacts() {
        viewModel.search(null)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            // Re-reads the view model flag rather than inspecting grantResults.
            10001 -> {
                // Starts the SMS flow once the permission result leaves no request needed
                // (hasSmsPermission is true while one is).
                if (!viewModel.hasSmsPermission) viewModel.startSmsFlow()
            }
            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        }
    }

    override fun onRegisteredClick(id: String, name: String) {
        // Skips clicks while the bar is visible, during the initial load or a running lookup, so
        // only one selectUser is in flight.
        if (progress_bar.visibility == View.VISIBLE) return
        viewModel.selectUser(id)
    }
}
