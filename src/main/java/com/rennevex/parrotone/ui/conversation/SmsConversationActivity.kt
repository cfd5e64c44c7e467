/*
 * Fills the abstract views of InputFragment with lazily looked-up layout views and hands it this
 * view model as the translator. onCreate wires the list, the send button and the thread menu,
 * observes the message items and recipient name, and then passes the intent's thread id and
 * address to the view model. Sending goes through showMessage, which calls sendSms with the
 * thread's address; resending builds ResendParams from the failed row. onResume and onPause
 * register and clear the open thread on the SessionStore. Archive and delete each run a task with
 * the current thread id and close the screen.
 */
package com.rennevex.parrotone.ui.conversation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.rennevex.parrotone.ViewIds
import com.rennevex.parrotone.conversation.InputFragment
import com.rennevex.parrotone.items.ConversationAdapter
import com.rennevex.parrotone.managers.thread.SessionStore
import com.rennevex.parrotone.usecase.DeleteSmsConversations
import com.rennevex.parrotone.usecase.ResendParams
import com.rennevex.parrotone.usecase.SmsConversationPresenter
import com.rennevex.parrotone.usecase.TaskRunner
import com.rennevex.parrotone.util.hide
import com.rennevex.parrotone.util.setOnClick
import com.rennevex.parrotone.util.showSnackbar
import com.rennevex.parrotone.util.showTextualDialog
import com.rennevex.parrotone.views.MemorySafeRecyclerView
import com.rennevex.parrotone.views.ParrotEditText
import com.hachi.parrotone.R
import javax.inject.Inject

/**
 * One SMS thread: its messages, the input that sends to the thread's address, resending a failed
 * message, and archiving or deleting the thread. Also the screen other apps open to write an SMS
 * (SENDTO sms:/smsto:).
 */
class SmsConversationActivity : InputFragment(false) {

    /**
     * The task confirmDelete runs with a one-element list holding the current thread id.
     */
    @Inject
    lateinit var settings: DeleteSmsConversations

    /**
     * The task confirmArchive runs with a one-element list holding the current thread id.
     */
    @Inject
    lateinit var archiveTask: SmsConversationPresenter

    /**
     * Holds the thread that is open on screen: its messages are marked read and it gets no
     * notification.
     */
    @Inject
    lateinit var imageLoader: SessionStore

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Each view is looked up once on first access, so none may be touched before setContentView.
     */
    private val conversation_root by lazy { findViewById<ConstraintLayout>(ViewIds.conversation_root) }
    private val dictionary_pick_container by lazy { findViewById<ConstraintLayout>(ViewIds.dictionary_pick_container) }
    private val dictionary_list by lazy { findViewById<MemorySafeRecyclerView>(ViewIds.dictionary_list) }
    private val words_hint_list by lazy { findViewById<MemorySafeRecyclerView>(ViewIds.words_hint_list) }
    private val phrase_hint_list by lazy { findViewById<MemorySafeRecyclerView>(ViewIds.phrase_hint_list) }
    private val dictionary_bt by lazy { findViewById<ImageView>(ViewIds.dictionary_bt) }
    private val screen_overlay by lazy { findViewById<View>(ViewIds.screen_overlay) }
    private val language_bt by lazy { findViewById<ImageView>(ViewIds.language_bt) }
    private val input_tv by lazy { findViewById<ParrotEditText>(ViewIds.input_tv) }
    private val settings_bt by lazy { findViewById<ImageView>(ViewIds.settings_bt) }
    private val title_tv by lazy { findViewById<TextView>(ViewIds.title_tv) }
    private val message_list by lazy { findViewById<RecyclerView>(ViewIds.message_list) }
    private val input_photo by lazy { findViewById<ImageView>(ViewIds.input_photo) }

    /**
     * Also returned as parrotTranslator, so the base class and this screen share one instance.
     */
    override val viewModel: SmsConversationViewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(SmsConversationViewModel::class.java)
    }

    private val messageAdapter by lazy { ConversationAdapter(this, true) }

    /**
     * The address from the app's own intents, or the number of an sms:/smsto: link.
     */
    private val address: String by lazy {
        // The ADDRESS extra wins over the data URI; for a link smsto:N the scheme-specific part is
        // N, and with neither the address is an empty string.
        intent.getStringExtra(ADDRESS) ?: intent.data?.schemeSpecificPart.orEmpty()
    }

    override val container: ConstraintLayout
        get() = conversation_root

    override val dictionaryPickContainer: ConstraintLayout
        get() = dictionary_pick_container

    override val dictionaryList: MemorySafeRecyclerView
        get() = dictionary_list

    override val secondListView: MemorySafeRecyclerView
        get() = words_hint_list

    override val hintList: MemorySafeRecyclerView
        get() = phrase_hint_list

    override val dictionaryButton: ImageView
        get() = dictionary_bt

    override val backdropView: View
        get() = screen_overlay

    override val languageButton: ImageView
        get() = language_bt

    override val inputView: ParrotEditText
        get() = input_tv

    override val settingsButton: ImageView
        get() = settings_bt

    override val isTutorial: Boolean
        get() = false

    /**
     * The input counts as expanded exactly while the keyboard is open.
     */
    override val isExpanded: Boolean
        get() = isKeyboardOpen

    override val parrotTranslator: SmsConversationViewModel
        get() = viewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_parrot_conversation)

        // The address stands in as the title until the recipient observer supplies a non-blank
        // name.
        title_tv.text = intent.getStringExtra(TITLE) ?: address
        message_list.adapter = messageAdapter
        // SMS has no conversation type, pictures or camera: the photo button only sends.
        findViewById<View>(ViewIds.conversation_type_iv).hide()
        findViewById<View>(ViewIds.input_image).hide()
        // The photo button is repurposed as the send button.
        input_photo.setImageResource(R.drawable.ic_send_conversation)
        findViewById<View>(ViewIds.backImageButton).setOnClickListener { onBackPressed() }
        input_photo.setOnClick {
            // Captured as a String before resetInput clears the field, so the sent text survives
            // the reset.
            val body = input_tv.text
            // A blank message is not sent.
            if (body.isNotBlank()) {
                input_tv.resetInput(false)
                // Goes through the overridden showMessage below, which adds the SMS send to the
                // base handling.
                showMessage(body)
            }
        }
        settings_bt.setOnClick { showThreadMenu(it) }

        viewModel.getMessageItems().observe(this, Observer { items ->
            // The items come newest first; the list shows them oldest first, ending at the newest.
            messageAdapter.submitList(items.asReversed())
            // Scrolling to items.size - 1 lands on the newest message after the reversal; with 3
            // items that is position 2. An empty list is skipped because -1 is no valid position.
            if (items.isNotEmpty()) {
                message_list.scrollToPosition(items.size - 1)
            }
        })
        viewModel.getRecipient().observe(this, Observer { title ->
            if (!title.isNullOrBlank()) {
                title_tv.text = title
            }
        })
        // Without a CONVERSATION_ID extra, as from the address-only start or an external link, the
        // thread id is 0 and only the address identifies the thread.
        viewModel.setThreadIdForRecipient(intent.getLongExtra(CONVERSATION_ID, 0L), address)
    }

    override fun onResume() {
        super.onResume()
        // Until the view model has posted its thread (0), the thread it already set stays the open one.
        viewModel.getCurrentThreadId().takeIf { it != 0L }?.let { imageLoader.setTimestamp(it) }
    }

    /**
     * Off screen the thread is no longer the open one, so new messages notify and stay unread.
     */
    override fun onPause() {
        // Cleared before super.onPause, so the thread stops counting as open as soon as the screen
        // leaves.
        imageLoader.reset()
        super.onPause()
    }

    private fun showThreadMenu(anchor: View) {
        // Both items get group 0; the order arguments put archive first.
        PopupMenu(this, anchor).apply {
            menu.add(0, MENU_ARCHIVE, 0, R.string.messages_fragment_archive_conversation_positive)
            menu.add(0, MENU_DELETE, 1, R.string.messages_fragment_remove_sms_conversation_positive)
            setOnMenuItemClickListener { item ->
                if (item.itemId == MENU_ARCHIVE) confirmArchive() else confirmDelete()
                true
            }
        }.show()
    }

    private fun confirmArchive() {
        // On confirm the activity finishes right after handing the id to TaskRunner, without
        // observing a result.
        showTextualDialog(
            title = getString(R.string.messages_fragment_archive_conversation_title),
            message = getString(R.string.messages_fragment_archive_conversation_message),
            positive = getString(R.string.messages_fragment_archive_conversation_positive),
            negative = getString(R.string.messages_fragment_archive_conversation_negative),
            onPositive = { dialog ->
                TaskRunner.execute(archiveTask, listOf(viewModel.getCurrentThreadId()))
                dialog.dismiss()
                finish()
            })
    }

    private fun confirmDelete() {
        // Same flow as archive: the id is read at confirm time, so a thread the view model set
        // after opening is the one removed.
        showTextualDialog(
            title = getString(R.string.messages_fragment_remove_sms_conversation_title),
            message = getString(R.string.messages_fragment_remove_sms_conversation_message),
            positive = getString(R.string.messages_fragment_remove_sms_conversation_positive),
            negative = getString(R.string.messages_fragment_remove_sms_conversation_negative),
            onPositive = { dialog ->
                TaskRunner.execute(settings, listOf(viewModel.getCurrentThreadId()))
                dialog.dismiss()
                finish()
            })
    }

    override fun showErrorMessage(message: Int) {
        conversation_root.showSnackbar(message)
    }

    override fun showMessage(message: String) {
        super.showMessage(message)
        // The base class runs first, then the SMS goes to this screen's address, not to a number
        // typed in the input.
        viewModel.sendSms(-1, address, message)
    }

    override fun onResendMessage(body: String, id: String, subId: Int) {
        // The row id must be numeric, since toLong throws on any other text; the type is always
        // "sms".
        viewModel.resendMessage(ResendParams(id.toLong(), "sms", address, body, subId))
    }

    companion object {

        private const val CONVERSATION_ID = "CONVERSATION_ID"
        private const val ADDRESS = "ADDRESS"
        private const val TITLE = "TITLE"
        /**
         * Menu ids only need to differ from each other; showThreadMenu tells items apart by them.
         */
        private const val MENU_ARCHIVE = 1
        private const val MENU_DELETE = 2

        /**
         * Opens the thread of the address; the view model finds it, or waits for the first sent
         * message to create it.
         */
        fun start(context: Context, address: String, name: String) {
            start(context, 0L, address, name)
        }

        /**
         * The name becomes the initial title; a blank name still leaves the TITLE extra set, so
         * the address fallback in onCreate does not apply.
         */
        fun start(context: Context, threadId: Long, address: String, name: String) {
            context.startActivity(Intent(context, SmsConversationActivity::class.java).apply {
                putExtra(CONVERSATION_ID, threadId)
                putExtra(ADDRESS, address)
                putExtra(TITLE, name)
            })
        }
    }
}
