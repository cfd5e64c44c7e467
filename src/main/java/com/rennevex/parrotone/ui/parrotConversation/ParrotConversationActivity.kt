/*
 * Runs the chat screen for a single participant and, when the intent carries the tutorial flag, a
 * scripted walkthrough of the same screen. Launch data (participant id and name, conversation
 * type, deleted-account and tutorial flags) comes from intent extras written by the companion's
 * builders. onCreate hands the type and id to ConversationViewModel, then takes either the
 * tutorial path or the normal path of setupViews followed by observeViewModel. In the normal path
 * the activity mostly reacts to the view model's LiveData, which drives the message list, loading
 * indicators, the input lock overlay, the screenshot flag and an unread badge. The tutorial path
 * builds Spotlight steps from measured view positions after layout, then a second sequence over
 * the first two messages.
 */
package com.rennevex.parrotone.ui.parrotConversation

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Point
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.doOnLayout
import androidx.core.widget.ImageViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.transition.TransitionManager

import com.rennevex.parrotone.base.ActivityDialog as ActivityImagePicker
import com.rennevex.parrotone.base.ImagePicker
import com.rennevex.parrotone.conversation.InputFragment
import com.rennevex.parrotone.coroutine.AppDispatchers
import com.rennevex.parrotone.items.ConversationAdapter
import com.rennevex.parrotone.items.HintViewHolder
import com.rennevex.parrotone.items.IncomingMessageViewHolder
import com.rennevex.parrotone.items.OutgoingMessageViewHolder
import com.rennevex.parrotone.items.WordHintViewHolder
import com.rennevex.parrotone.managers.thread.SessionStore as ThreadManager
import com.rennevex.parrotone.models.ConversationType
import com.rennevex.parrotone.repository.Resource
import com.rennevex.parrotone.repository.FirebaseResource as Response
import com.rennevex.parrotone.tutorial.CustomShowcaseSequenceListener
import com.rennevex.parrotone.tutorial.CustomShowcaseTargetListener
import com.rennevex.parrotone.ui.contacts.details.ContactDetailsActivity
import com.rennevex.parrotone.ui.premium.PremiumOverviewActivity
import com.rennevex.parrotone.util.getColorFromAttr
import com.rennevex.parrotone.util.getDimenInPixel
import com.rennevex.parrotone.util.getViewX
import com.rennevex.parrotone.util.getViewY
import com.rennevex.parrotone.util.hide
import com.rennevex.parrotone.util.invisible
import com.rennevex.parrotone.util.setOnClick
import com.rennevex.parrotone.util.setVisible
import com.rennevex.parrotone.util.show
import com.rennevex.parrotone.util.showSnackbar
import com.rennevex.parrotone.util.showTextualDialog
import com.rennevex.parrotone.views.MemorySafeRecyclerView
import com.rennevex.parrotone.views.MessagesTutorialView
import com.rennevex.parrotone.views.ParrotEditText
import com.rennevex.parrotone.views.ParrotEditTextClass
import com.takusemba.spotlight.Spotlight
import com.takusemba.spotlight.shape.Circle
import com.takusemba.spotlight.shape.RoundedRectangle
import com.takusemba.spotlight.target.CustomTarget
import com.hachi.parrotone.R

import java.util.Locale

import javax.inject.Inject

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.rennevex.parrotone.ViewIds
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Implements the image-picker callback, so picked or captured images go to the view model. It also
 * implements the tutorial-view listener, so the skip button on the first tutorial step can end the
 * walkthrough.
 */
class ParrotConversationActivity : InputFragment(true), ImagePicker.OnImagePickedListener,
    MessagesTutorialView.TutorialListener {

    /**
     * Cleared in onPause; no other code here uses it.
     */
    @Inject
    lateinit var threadManager: ThreadManager

    /**
     * The lazy viewModel reads this factory, so it must be injected before viewModel is first
     * accessed.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Each view is looked up by id on first access and then cached, so these properties must only
     * be read after setContentView in onCreate.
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
    private val swipe_to_refresh by lazy { findViewById<SwipeRefreshLayout>(ViewIds.swipe_to_refresh) }
    private val input_emoticon by lazy { findViewById<View>(ViewIds.input_emoticon) }
    private val input_image by lazy { findViewById<View>(ViewIds.input_image) }
    private val input_photo by lazy { findViewById<ImageView>(ViewIds.input_photo) }
    private val tutorial_overlay by lazy { findViewById<View>(ViewIds.tutorial_overlay) }
    private val text_input_overlay by lazy { findViewById<View>(ViewIds.text_input_overlay) }
    private val text_input_container by lazy { findViewById<View>(ViewIds.text_input_container) }
    private val backImageButton by lazy { findViewById<View>(ViewIds.backImageButton) }
    private val add_words_iv by lazy { findViewById<View>(ViewIds.add_words_iv) }
    private val swipeView by lazy { findViewById<View>(ViewIds.swipeView) }
    private val conversation_type_iv by lazy { findViewById<View>(ViewIds.conversation_type_iv) }
    private val progress_bar by lazy { findViewById<View>(ViewIds.progress_bar) }
    private val badge_iv by lazy { findViewById<View>(ViewIds.badge_iv) }

    /**
     * Created on first access from the injected factory and scoped to this activity through
     * ViewModelProvider.
     */
    override val viewModel: ConversationViewModel by lazy {
        ViewModelProvider(
            this,
            viewModelFactory
        ).get(ConversationViewModel::class.java)
    }

    /**
     * Camera and gallery results come back through onActivityResult and
     * onRequestPermissionsResult, which forward to this picker; the chosen image then arrives in
     * onImagePicked.
     */
    private val imagePicker: ImagePicker by lazy { ActivityImagePicker(this, this, false) }

    /**
     * The hints setting is passed to the adapter once, when the adapter is first created.
     */
    private val messageAdapter by lazy {
        ConversationAdapter(this, viewModel.isHintsEnabled())
    }

    /**
     * Built in a runnable posted from setupViews, so it is null until that runs and stays null in
     * tutorial mode; every use goes through a safe call.
     */
    private var emojiPopup: com.vanniktech.emoji.EmojiPopup? = null
    /**
     * Set by the skip button and by back in tutorial mode, so the first sequence's finish listener
     * does not go on to the message tutorial.
     */
    private var finishRequested: Boolean = false
    /**
     * Stays 0 by 0 until the tutorial's doOnLayout fills it with the display's real size; every
     * tutorial step divides positions by it, so steps must be built after that.
     */
    private var screenSize: Point = Point()

    // Input fade animations
    private val dimInputAnimator by lazy {
        AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(language_bt, "alpha", 0.2f),
                ObjectAnimator.ofFloat(input_tv, "alpha", 0.2f),
                ObjectAnimator.ofFloat(input_emoticon, "alpha", 0.2f),
                ObjectAnimator.ofFloat(dictionary_bt, "alpha", 0.2f),
                ObjectAnimator.ofFloat(input_image, "alpha", 0.2f),
                ObjectAnimator.ofFloat(input_photo, "alpha", 0.2f)
            )
            // With zero length, locking dims the six controls to 20% alpha at once, while
            // unlocking fades them back over 500 ms.
            duration = 0
        }
    }

    /**
     * Mirrors dimInputAnimator for the same six views; a single-value ObjectAnimator starts from
     * each view's current alpha, so the fade runs from whatever dimmed level is present.
     */
    private val restoreInputAnimator by lazy {
        AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(language_bt, "alpha", 1.0f),
                ObjectAnimator.ofFloat(input_tv, "alpha", 1.0f),
                ObjectAnimator.ofFloat(input_emoticon, "alpha", 1.0f),
                ObjectAnimator.ofFloat(dictionary_bt, "alpha", 1.0f),
                ObjectAnimator.ofFloat(input_image, "alpha", 1.0f),
                ObjectAnimator.ofFloat(input_photo, "alpha", 1.0f)
            )
            duration = 500
        }
    }

    /**
     * Only one of the two is kept on message_list at a time by useDefaultDecoration and
     * useHighlightDecoration; the highlight one is used while the hint panel is up with the
     * keyboard open.
     */
    private val highlightDecoration = ZeroSpacingDecoration()
    private val defaultDecoration = ChatItemDecoration()

    /**
     * These overrides hand the inherited input base the views and state it works on; each getter
     * reads through to the lazily cached view.
     */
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

    /**
     * Read from the intent on every access, so it reflects only the launch extras.
     */
    override val isTutorial: Boolean
        get() = isTutorialMode()

    /**
     * The base's expanded state is whether the soft keyboard is open.
     */
    override val isExpanded: Boolean
        get() = isKeyboardOpen

    override val parrotTranslator: ConversationViewModel
        get() = viewModel

    /**
     * Every intent built by the companion puts this extra; an intent without it makes the non-null
     * cast throw in onCreate.
     */
    private fun getConversationType(): ConversationType =
        intent.getSerializableExtra(OPEN_CONVERSATION_TYPE_KEY) as ConversationType

    /**
     * Prepares the normal chat screen: the list, pull-to-refresh, the emoji popup and the starting
     * input lock. For writable conversations the input starts locked, and observers in
     * observeViewModel unlock it later when the friendship, count or blocked results allow.
     */
    private fun setupViews() {
        title_tv.text = getParticipantName()
        message_list.apply {
            adapter = messageAdapter
        }

        message_list.addItemDecoration(defaultDecoration)

        // Pull-to-refresh only triggers the view model; the spinner stops when
        // refreshStateLiveData leaves Loading.
        swipe_to_refresh.setOnRefreshListener {
            viewModel.refreshTrigger()
        }

        // The keyboard stays open after the keyboard's action key is pressed.
        input_tv.setHideKeyboardOnActionClick(false)

        // Posted, so it runs after onCreate returns; the popup binds to the inner text view with
        // id text_view inside the custom input.
        conversation_root.post {
            emojiPopup = com.vanniktech.emoji.EmojiPopup.Builder.fromRootView(conversation_root)
                .build(input_tv.findViewById<ParrotEditTextClass>(R.id.text_view))
        }

        // A deleted participant gets the dialog and hidden inputs instead of a lock. Read-only
        // conversations get neither, so their input keeps its layout state.
        if (isParticipantAccountDeleted()) {
            showDeletedAccountsDialog()
        } else if (!viewModel.isReadOnly()) {
            lockInput()
        }
    }

    /**
     * Inputs are hidden before the dialog shows; its button only dismisses it and leaves the
     * activity open.
     */
    private fun showDeletedAccountsDialog() {
        hideInputViews()

        val title = getString(R.string.conversation_activity_participants_deleted_accounts_title)
        val message =
            getString(R.string.conversation_activity_participants_deleted_accounts_message)
        val positiveButton =
            getString(R.string.conversation_activity_participants_deleted_accounts_positive)

        showTextualDialog(
            title,
            message,
            positiveButton,
            onPositive = { alertDialog -> alertDialog.dismiss() }
        )
    }

    private fun hideInputViews() {
        input_tv.invisible()
        input_image.hide()
        input_photo.hide()
    }

    /**
     * Builds the tutorial variant: a fixed title, the overlay, locally added test messages and a
     * typed test phrase, then the Spotlight sequence. Everything that reads view positions waits
     * in doOnLayout until the root has been laid out.
     */
    private fun setupTutorialMode() {
        title_tv.text = getString(R.string.conversation_tutorial_name)

        tutorial_overlay.show()

        message_list.apply {
            adapter = messageAdapter
        }

        message_list.addItemDecoration(defaultDecoration)

        // Text Input
        input_tv.input.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updateAddWordsButton()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        })

        // The tutorial takes messages from messagesLiveData, not the messageListLiveData used in
        // the normal path; each update switches back to the default decoration.
        viewModel.messagesLiveData.observe(this, Observer { result ->
            messageAdapter.submitList(result)
            useDefaultDecoration()
        })

        // The message tutorial later points at rows 0 and 1, and shows them only when row 0 is
        // incoming and row 1 outgoing.
        viewModel.addTestMessages(this)

        conversation_root.doOnLayout {
            // The real size includes system bars, so the factors passed to the tutorial views are
            // fractions of the whole display.
            screenSize = Point().also {
                windowManager.defaultDisplay.getRealSize(it)
            }

            // The input listener is cleared before the test phrase is set, then myParrotTranslate
            // runs and the panel is shown, so the hint lists can hold items for the
            // selected-phrase and selected-word steps to point at.
            input_tv.clearListener()
            input_tv.setText(R.string.conversation_tutorial_test_phrase)
            viewModel.myParrotTranslate(resources)
            setPanelVisible(true)
            useHighlightDecoration()

            GlobalScope.launch(AppDispatchers.main()) {
                showTutorialSequence()
            }
        }
    }

    /**
     * Shows the overlay over the input and dims the input controls.
     */
    private fun lockInput() {
        // The keyboard is hidden first, so no typing continues under the overlay.
        hideKeyboard()
        text_input_overlay.show()

        // Dims only from full opacity, so repeated locks don't restart the animator; unlockInput
        // uses the opposite check.
        if (input_tv.alpha == 1f) {
            dimInputAnimator.start()
        }
    }

    /**
     * Wires every click handler and LiveData observer of the normal path; tutorial mode never
     * calls this, so none of these handlers exist there.
     */
    private fun observeViewModel() {
        title_tv.setOnClick {
            ContactDetailsActivity.start(this, getParticipantId())
        }

        backImageButton.setOnClickListener {
            onBackPressed()
        }

        settings_bt.setOnClickListener {
            showSettings()
        }

        add_words_iv.setOnClick {
            showAddWords()
        }

        language_bt.setOnClickListener {
            // toggleTranslator returns the new state. The tint follows it, and the add-words
            // button is rechecked because it shows only while the translator is off.
            val isTranslatorEnabled = viewModel.toggleTranslator()
            ImageViewCompat.setImageTintList(
                language_bt,
                ColorStateList.valueOf(
                    getColorFromAttr(
                        if (isTranslatorEnabled) R.attr.main_active_color_and_selected else R.attr.icons_buttons_textfields
                    )
                )
            )
            updateAddWordsButton()
        }

        input_emoticon.setOnClickListener {
            // Flipped here, then resynced in onKeyboardVisibilityChanged from whether the popup is
            // really showing.
            it.isSelected = !it.isSelected
            emojiPopup?.toggle()
        }

        dictionary_bt.setOnClickListener {
            showDictionary()
        }

        swipeView.setOnClickListener {
            dismissPanels()
        }

        // One button both sends and opens the camera, matching the icon chosen in
        // onKeyboardVisibilityChanged. With the keyboard open or text present it sends non-blank
        // text, and blank text with the keyboard open does nothing. Only a closed keyboard with
        // blank text opens the camera.
        input_photo.setOnClick {
            if (isKeyboardOpen || input_tv.text.isNotBlank()) {
                val responseText = input_tv.text
                if (responseText.isNotBlank()) {
                    // The text is kept in responseText before the input is reset. showMessage then
                    // sends it, and the keyboard callback reruns so the icon and buttons match the
                    // now empty input.
                    input_tv.resetInput(false)
                    showMessage(responseText)
                    onKeyboardVisibilityChanged(isKeyboardOpen)
                }
            } else {
                imagePicker.startCameraIntent()
            }
        }

        input_image.setOnClick {
            imagePicker.pickImage()
        }

        conversation_type_iv.setOnClick {
            viewModel.toggleConversationType()
        }

        // Each emission pairs the list with the state that produced it. Only Idle scrolls, to the
        // last row: with 5 messages it scrolls to position 4. Sent and Initial leave the scroll
        // position alone, and an empty list never scrolls.
        viewModel.messageListLiveData.observe(this, Observer { (newMessageList, state) ->
            messageAdapter.submitList(newMessageList)
            when (state) {
                ConversationState.Idle -> {
                    if (newMessageList.isNotEmpty()) {
                        message_list.scrollToPosition(newMessageList.size - 1)
                    }
                }
                ConversationState.Sent -> {
                }
                ConversationState.Initial -> {
                }
            }
        })

        // The pull-to-refresh spinner runs only while the refresh state is Loading; the central
        // progress bar below follows a separate load state.
        viewModel.refreshStateLiveData.observe(this, Observer { state ->
            swipe_to_refresh.isRefreshing = state == LoadingState.Loading
        })

        viewModel.loadStateLiveData.observe(this, Observer { state ->
            when (state) {
                LoadingState.Loading -> progress_bar.show()
                else -> progress_bar.hide()
            }
        })

        // Visible hints switch to the highlight decoration only while the keyboard is open, and
        // hidden hints always restore the default. Visible hints with a closed keyboard leave the
        // decoration unchanged.
        viewModel.hintsVisibleLiveData.observe(this, Observer { isVisible: Boolean ->
            if (isVisible && isKeyboardOpen) {
                useHighlightDecoration()
            } else if (!isVisible) {
                useDefaultDecoration()
            }
        })

        // Text Input
        input_tv.input.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updateAddWordsButton()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        })

        // For writable conversations, success unlocks the input when the participant is a friend
        // and otherwise calls openConversationIfNeeded. An error hides the bar and shows the
        // dialog that closes the screen.
        viewModel.isParticipantMyFriendLiveData.observe(this, Observer { result ->
            when (result) {
                is Resource.Success -> {
                    Timber.d("isParticipantMyFriend success: ${result.data}")
                    progress_bar.hide()
                    val isParticipantMyFriend = viewModel.isParticipantMyFriend()

                    if (!viewModel.isReadOnly()) {
                        if (isParticipantMyFriend) {
                            unlockInput()
                        } else {
                            viewModel.openConversationIfNeeded()
                        }
                    }
                }
                is Resource.Loading -> {
                    Timber.d("isParticipantMyFriend loading")
                    progress_bar.show()
                }
                is Resource.Error -> {
                    Timber.d("isParticipantMyFriend error: ${result.exception}")
                    progress_bar.hide()
                    showNoRelationshipDialog()
                }
                else -> {}
            }
        })

        // The count result unlocks the input below 2: counts 0 and 1 allow typing, while 2 or more
        // leave it locked. On success a tap on the overlay opens the premium overview, which can
        // only happen while the overlay is shown.
        viewModel.countLiveData.observe(this, Observer { response ->
            when (response) {
                is Response.Success -> {
                    Timber.d("countUserToStrangerMessages success: ${response.data}")
                    progress_bar.hide()

                    if (response.data < 2) {
                        unlockInput()
                    }

                    text_input_overlay.setOnClick {
                        PremiumOverviewActivity.start(
                            this,
                            getString(R.string.buy_premium_come_from_private_messages),
                            true
                        )
                    }
                }
                is Response.Loading -> {
                    Timber.d("countUserToStrangerMessages loading")
                    progress_bar.show()
                }
                is Response.Error -> {
                    Timber.d("countUserToStrangerMessages error: ${response.exception}")
                    progress_bar.hide()
                    showNoRelationshipDialog()
                }
            }
        })

        // null is skipped, so an unset value leaves the current lock state as it is.
        viewModel.isInputBlockedLiveData.observe(this, Observer { isInputBlocked ->
            if (isInputBlocked == null) return@Observer
            if (isInputBlocked) {
                lockInput()
            } else {
                unlockInput()
            }
        })

        // Any change notice reloads the whole conversation for the participant, except in
        // read-only conversations.
        viewModel.messagesChangedLiveData.observe(this, Observer {
            if (!viewModel.isReadOnly()) {
                viewModel.loadConversation(getParticipantId())
            }
        })

        // Ephemeral sets the window's FLAG_SECURE and Normal clears it. The badge always describes
        // the other type: in Normal it shows when the ephemeral flag is true, in Ephemeral when
        // the normal flag is true, read from that LiveData's current value.
        viewModel.conversationTypeLiveData.observe(this, Observer { type ->
            if (type == null) return@Observer
            when (type) {
                ConversationType.Normal -> {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
                    badge_iv.apply {
                        visibility =
                            if (viewModel.ephemeralBadgeLiveData.value == true) View.VISIBLE else View.GONE
                    }
                }
                ConversationType.Ephemeral -> {
                    // Ephemeral conversations block screenshots
                    window.setFlags(
                        WindowManager.LayoutParams.FLAG_SECURE,
                        WindowManager.LayoutParams.FLAG_SECURE
                    )
                    badge_iv.apply {
                        visibility =
                            if (viewModel.normalBadgeLiveData.value == true) View.VISIBLE else View.GONE
                    }
                }
            }
            conversation_type_iv.isSelected = type == ConversationType.Ephemeral
        })

        // Acts only while Ephemeral is current, because in Normal the badge follows the ephemeral
        // flag. With the next observer and the type observer, the badge updates whichever value
        // changes first.
        viewModel.normalBadgeLiveData.observe(this, Observer { isNormalConversationUnread: Boolean? ->
            if (isNormalConversationUnread == null) return@Observer
            Timber.d("isNormalConversationUnread: $isNormalConversationUnread")
            if (viewModel.getCurrentConversationType() == ConversationType.Ephemeral) {
                badge_iv.apply {
                    visibility = if (isNormalConversationUnread) View.VISIBLE else View.GONE
                }
            }
        })

        viewModel.ephemeralBadgeLiveData.observe(this, Observer { isEphemeralConversationUnread: Boolean? ->
            if (isEphemeralConversationUnread == null) return@Observer
            Timber.d("isEphemeralConversationUnread: $isEphemeralConversationUnread")
            if (viewModel.getCurrentConversationType() == ConversationType.Normal) {
                badge_iv.apply {
                    visibility = if (isEphemeralConversationUnread) View.VISIBLE else View.GONE
                }
            }
        })
    }

    /**
     * Shown only for writable conversations; both the button and cancelling dismiss the dialog and
     * finish the activity, so a failed friendship or count check ends the screen.
     */
    private fun showNoRelationshipDialog() {
        if (!viewModel.isReadOnly()) {
            val title = getString(R.string.conversation_no_relationship_info_title)
            val message = getString(R.string.conversation_no_relationship_info_message)
            val positiveButton = getString(R.string.conversation_no_relationship_info_positive)

            showTextualDialog(
                title,
                message,
                positiveButton,
                onPositive = { alertDialog ->
                    alertDialog.dismiss()
                    finish()
                },
                onCancel = { alertDialog ->
                    alertDialog.dismiss()
                    finish()
                }
            )
        }
    }

    /**
     * Both decorations are removed before one is added, so message_list ends with exactly one of
     * them however often this runs; removing an absent decoration leaves the list unchanged.
     */
    private fun useDefaultDecoration() {
        message_list.apply {
            removeItemDecoration(defaultDecoration)
            removeItemDecoration(highlightDecoration)
            addItemDecoration(defaultDecoration)
        }
    }

    private fun useHighlightDecoration() {
        message_list.apply {
            removeItemDecoration(defaultDecoration)
            removeItemDecoration(highlightDecoration)
            addItemDecoration(highlightDecoration)
        }
    }

    /**
     * Runs the first tutorial sequence over the hints, input buttons and settings. When it
     * finishes, the message sequence follows unless finishRequested was set by skip or back.
     */
    private fun showTutorialSequence() {
        createTutorialSequence().apply {
            setTargets(buildAllTutorialSteps())
            setOnSpotlightStateListener(object : CustomShowcaseSequenceListener() {
                override fun onSequenceFinished() {
                    if (!finishRequested) showMessagesTutorialSequence()
                }
            })
            start()
        }
    }

    /**
     * Hides the overlay over the input and restores the input controls.
     */
    private fun unlockInput() {
        text_input_overlay.hide()

        // Restores only after a dim, so calls on an already unlocked input don't replay the 500 ms
        // fade.
        if (input_tv.alpha != 1f) {
            restoreInputAnimator.start()
        }
    }

    /**
     * A missing extra gives an empty string, the same value the tutorial intent puts.
     */
    private fun getParticipantId(): String {
        return intent.getStringExtra(PARTICIPANT_ID_KEY).orEmpty()
    }

    private fun getParticipantName(): String {
        return intent.getStringExtra(PARTICIPANT_NAME_KEY).orEmpty()
    }

    /**
     * Defaults to false, which is also what newIntent intents give, since they carry no such
     * extra.
     */
    private fun isParticipantAccountDeleted(): Boolean {
        return intent.getBooleanExtra(IS_PARTICIPANT_ACCOUNT_DELETED_KEY, false)
    }

    /**
     * Shows the add-words button only while the input is empty and the translator is off.
     */
    private fun updateAddWordsButton() {
        add_words_iv.setVisible(input_tv.text.isEmpty() && !viewModel.isTranslatorEnabled())
    }


    /**
     * Second sequence: the outgoing row at position 1, then the incoming row at position 0. Rows
     * that are missing or of another holder type are dropped, so it may run with one step or none.
     * When it ends, the activity reports RESULT_OK and finishes.
     */
    private fun showMessagesTutorialSequence() {
        createTutorialSequence().apply {
            val steps = ArrayList<CustomTarget>()

            buildOutgoingMessageTutorial()?.let { steps.add(it) }
            buildIncomingMessageTutorial()?.let { steps.add(it) }

            setTargets(steps)
            setOnSpotlightStateListener(object : CustomShowcaseSequenceListener() {
                override fun onSequenceFinished() {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            })
            start()
        }
    }

    /**
     * Reached from the skip button on the selected-phrase step. finishRequested is set first, so
     * if the sequence's finish listener runs, it won't start the message tutorial.
     */
    override fun onContinue() {
        finishRequested = true
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * Step order: selected phrase, phrases, selected word, words, add words, language, dictionary,
     * options. Null steps are skipped; the two selected-item steps return null when hint row 0
     * isn't laid out or has another holder type.
     */
    private fun buildAllTutorialSteps(): ArrayList<CustomTarget> {
        val steps = ArrayList<CustomTarget>()
        buildSelectedPhraseTutorial()?.let { steps.add(it) }
        buildPhrasesTutorial()?.let { steps.add(it) }

        buildSelectedWordTutorial()?.let { steps.add(it) }
        buildWordsTutorial()?.let { steps.add(it) }

        buildAddWordsTutorial()?.let { steps.add(it) }


        val locale = Locale.getDefault()
        // The language step is added only when the device's default language equals the language
        // of the locale_poland_language string; both sides go through Locale(...).language, so
        // they are normalized the same way.
        if (locale.language == Locale(getString(R.string.locale_poland_language)).language) {
            buildLanguageTutorial()?.let { steps.add(it) }
        }

        buildDictionaryTutorial()?.let { steps.add(it) }
        buildOptionsTutorial()?.let { steps.add(it) }
        return steps
    }

    /**
     * Every step shares the sequence's SHOWCASE_DELAY duration and a linear-out-slow-in
     * interpolator.
     */
    private fun newTutorialBuilder(): CustomTarget.Builder {
        return CustomTarget.Builder(this).apply {
            setAnimation(androidx.interpolator.view.animation.LinearOutSlowInInterpolator())
            setDuration(SHOWCASE_DELAY)
        }
    }

    /**
     * The text goes above the button: topFactor is its getViewY value as a fraction of the real
     * screen height, less 0.03. The circle radius is the height divided by 1.5, so a 96 px button
     * gets a 64 px radius.
     */
    private fun buildAddWordsTutorial(): CustomTarget? {
        val builder = newTutorialBuilder()

        builder.setOverlay(
            MessagesTutorialView(this).apply {
                setContent(
                    R.string.conversation_tutorial_add_words_title,
                    R.string.conversation_tutorial_add_words_desc,
                    topFactor = add_words_iv.getViewY() / screenSize.y - 0.03f
                )
            }
        )
        builder.setShape(Circle(add_words_iv.height / 1.5f))
        builder.setPoint(add_words_iv)
        return builder.build()
    }

    /**
     * Here the text goes below the button: bottomFactor is the button's bottom edge as a screen
     * fraction, plus 0.03. The radius is half the height, so a 96 px button gets 48 px.
     */
    private fun buildOptionsTutorial(): CustomTarget? {
        val builder = newTutorialBuilder()

        builder.setOverlay(
            MessagesTutorialView(this).apply {
                setContent(
                    R.string.conversation_tutorial_options_title,
                    R.string.conversation_tutorial_options_desc,
                    bottomFactor = (settings_bt.getViewY() + settings_bt.height) / screenSize.y + 0.03f
                )
            }
        )
        builder.setShape(Circle(settings_bt.height / 2f))
        builder.setPoint(settings_bt)
        return builder.build()
    }


    /**
     * Uses the same top placement and 1.5 radius divisor as the add-words step, aimed at the
     * dictionary button.
     */
    private fun buildDictionaryTutorial(): CustomTarget? {
        val builder = newTutorialBuilder()

        builder.setOverlay(
            MessagesTutorialView(this).apply {
                setContent(
                    R.string.conversation_tutorial_dictionary_title,
                    R.string.conversation_tutorial_dictionary_desc,
                    topFactor = dictionary_bt.getViewY() / screenSize.y - 0.03f
                )
            }
        )
        builder.setShape(Circle(dictionary_bt.height / 1.5f))
        builder.setPoint(dictionary_bt)
        return builder.build()
    }

    /**
     * The text sits beside the list via rightFactor, the list's X as a fraction of screen width
     * less 0.03. The rectangle runs from the list's top to the input container's top and is 10 px
     * wider than the list. Example: list y 1200, container y 1500, width 1000 gives 300 by 1010,
     * centred at x plus 500 and y 1200 plus the bottom padding plus 150.
     */
    private fun buildPhrasesTutorial(): CustomTarget? {
        val builder = newTutorialBuilder()
        builder.setOverlay(
            MessagesTutorialView(this).apply {
                setContent(
                    R.string.conversation_tutorial_phrases_title,
                    R.string.conversation_tutorial_phrases_desc,
                    rightFactor = phrase_hint_list.getViewX() / screenSize.x - 0.03f
                )
            }
        )

        builder.setShape(
            RoundedRectangle(
                text_input_container.y - phrase_hint_list.y,
                phrase_hint_list.width + 10f,
                10f
            )
        )
        builder.setPoint(
            phrase_hint_list.x + phrase_hint_list.width / 2,
            phrase_hint_list.y + getDimenInPixel(R.dimen.phrases_list_bottom_padding) +
                (text_input_container.y - phrase_hint_list.y) / 2
        )
        return builder.build()
    }

    /**
     * Points at the first word hint. findViewHolderForLayoutPosition gives null when row 0 isn't
     * laid out, and as? gives null for another holder type; either way the step is dropped.
     */
    private fun buildSelectedWordTutorial(): CustomTarget? {
        val firstWord = words_hint_list.findViewHolderForLayoutPosition(0) as? WordHintViewHolder
        firstWord?.itemView?.let {
            val builder = newTutorialBuilder()
            builder.setOverlay(
                MessagesTutorialView(this).apply {
                    setContent(
                        R.string.conversation_tutorial_selected_word_title,
                        R.string.conversation_tutorial_selected_word_desc,
                        topFactor = it.getViewY() / screenSize.y - 0.03f
                    )
                }
            )

            builder.setShape(RoundedRectangle(it.height + 5f, it.width.toFloat(), 10f))
            builder.setPoint(it)
            return builder.build()
        }

        return null
    }

    private fun buildWordsTutorial(): CustomTarget? {
        val builder = newTutorialBuilder()
        builder.setOverlay(
            MessagesTutorialView(this).apply {
                setContent(
                    R.string.conversation_tutorial_words_title,
                    R.string.conversation_tutorial_words_desc,
                    topFactor = words_hint_list.getViewY() / screenSize.y - 0.03f
                )
            }
        )
        builder.setShape(RoundedRectangle(words_hint_list.height + 5f, words_hint_list.width.toFloat(), 10f))
        builder.setPoint(words_hint_list)

        // When this step ends, the hints are reset, the panel hidden, the input emptied and the
        // default decoration restored, so the later button steps show the plain input bar.
        builder.setOnSpotlightStartedListener(object : CustomShowcaseTargetListener() {
            override fun onTargetEnded(target: CustomTarget) {
                viewModel.resetHints()
                setPanelVisible(false)
                input_tv.resetInput()
                useDefaultDecoration()
            }
        })

        return builder.build()
    }


    /**
     * Like the selected-word step, but the text sits below the phrase row and the overlay has the
     * skip button. A tap on skip reaches onContinue through the listener set here. This is the
     * first step of the sequence.
     */
    private fun buildSelectedPhraseTutorial(): CustomTarget? {
        val firstPhrase = phrase_hint_list.findViewHolderForLayoutPosition(0) as? HintViewHolder
        firstPhrase?.itemView?.let {
            val builder = newTutorialBuilder()
            builder.setOverlay(
                MessagesTutorialView(this).apply {
                    setContent(
                        R.string.conversation_tutorial_selected_phrase_title,
                        R.string.conversation_tutorial_selected_phrase_desc,
                        bottomFactor = 0.03f + (it.getViewY() + it.height) / screenSize.y,
                        showSkipButton = true
                    )
                    setTutorialListener(this@ParrotConversationActivity)
                }
            )

            builder.setShape(RoundedRectangle(it.height + 5f, it.width.toFloat(), 10f))
            builder.setPoint(it)
            return builder.build()
        }

        return null
    }

    /**
     * Uses the same shape and top placement rule as the dictionary and add-words steps.
     */
    private fun buildLanguageTutorial(): CustomTarget? {
        val builder = newTutorialBuilder()
        builder.setOverlay(
            MessagesTutorialView(this).apply {
                setContent(
                    R.string.conversation_tutorial_toggle_translate_title,
                    R.string.conversation_tutorial_toggle_translate_desc,
                    topFactor = language_bt.getViewY() / screenSize.y - 0.03f
                )
            }
        )
        builder.setShape(Circle(language_bt.height / 1.5f))
        builder.setPoint(language_bt)
        return builder.build()
    }

    /**
     * Each sequence built here uses the tutorial background colour, read without resolving
     * references, and runs with SHOWCASE_DELAY timing.
     */
    private fun createTutorialSequence(): Spotlight {
        return Spotlight.with(this).apply {
            setOverlayColor(getColorFromAttr(R.attr.messages_tutorial_background_color, resolveRefs = false))
            setDuration(SHOWCASE_DELAY)
            setAnimation(androidx.interpolator.view.animation.LinearOutSlowInInterpolator())
        }
    }

    private fun isTutorialMode(): Boolean {
        return intent.getBooleanExtra(IS_TUTORIAL_MODE, false)
    }

    /**
     * Row 0 must be an IncomingMessageViewHolder, or the step is dropped. Message rows use a 40 px
     * corner radius, against 10 for hint rows.
     */
    private fun buildIncomingMessageTutorial(): CustomTarget? {
        val firstIncoming = message_list.findViewHolderForLayoutPosition(0) as? IncomingMessageViewHolder
        firstIncoming?.itemView?.let {
            val builder = newTutorialBuilder()

            builder.setOverlay(
                MessagesTutorialView(this).apply {
                    setContent(
                        R.string.conversation_tutorial_incoming_message_title,
                        R.string.conversation_tutorial_incoming_message_desc,
                        topFactor = it.getViewY() / screenSize.y - 0.03f
                    )
                }
            )
            builder.setShape(RoundedRectangle(it.height + 5f, it.width.toFloat(), 40f))
            builder.setPoint(it)
            return builder.build()
        }

        return null
    }

    /**
     * Row 1 must be an OutgoingMessageViewHolder. Its rectangle is 15 px taller than the row,
     * against 5 for the other row steps.
     */
    private fun buildOutgoingMessageTutorial(): CustomTarget? {
        val firstOutgoing = message_list.findViewHolderForLayoutPosition(1) as? OutgoingMessageViewHolder
        firstOutgoing?.itemView?.let {
            val builder = newTutorialBuilder()

            builder.setOverlay(
                MessagesTutorialView(this).apply {
                    setContent(
                        R.string.conversation_tutorial_outgoing_message_title,
                        R.string.conversation_tutorial_outgoing_message_desc,
                        topFactor = it.getViewY() / screenSize.y - 0.03f
                    )
                }
            )
            builder.setShape(RoundedRectangle(it.height + 15f, it.width.toFloat(), 40f))
            builder.setPoint(it)
            return builder.build()
        }

        return null
    }

    /**
     * Errors raised by the base class appear as a snackbar on the root layout.
     */
    override fun showErrorMessage(message: Int) {
        showSnackbarMessage(message)
    }

    private fun showSnackbarMessage(message: Int) {
        conversation_root.showSnackbar(message)
    }

    /**
     * The base class handles the text first; then it is sent through the view model.
     */
    override fun showMessage(message: String) {
        super.showMessage(message)
        viewModel.sendMessage(message)
    }

    /**
     * Rebuilds the input bar for a keyboard change and after a send. With the keyboard hidden and
     * blank text, the bar shows the camera icon, the gallery button and, if the panel is enabled,
     * the dictionary button. Otherwise it shows the send icon without those two buttons. The
     * phrase list animates with the keyboard only while hints are visible and the panel is
     * enabled, and is hidden whenever hints aren't visible.
     */
    override fun onKeyboardVisibilityChanged(isVisible: Boolean) {
        input_photo.setImageResource(
            if (!isVisible && input_tv.text.isBlank()) {
                R.drawable.ic_camera_white
            } else {
                R.drawable.ic_send_conversation
            }
        )

        input_image.setVisible(!isVisible && input_tv.text.isBlank())

        dictionary_bt.setVisible(
            !isVisible && input_tv.text.isBlank() && panelManager.isPanelEnabled()
        )

        input_emoticon.setVisible(isVisible)

        if (viewModel.hintsVisibleLiveData.value == true) {
            if (panelManager.isPanelEnabled()) {
                TransitionManager.beginDelayedTransition(conversation_root, panelManager.createTransition())
                phrase_hint_list.setVisible(isVisible)
            }
        } else {
            phrase_hint_list.hide()
        }

        // Highlight needs the keyboard open plus hints both enabled and visible; a closed keyboard
        // always returns to the default decoration.
        if (isVisible) {
            if (viewModel.isHintsEnabled() && viewModel.hintsVisibleLiveData.value == true) {
                useHighlightDecoration()
            }
        } else {
            useDefaultDecoration()
        }

        input_emoticon.isSelected = emojiPopup?.isShowing() ?: false
    }

    /**
     * Delivered by the image picker once a camera or gallery result has been processed.
     */
    override fun onImagePicked(uri: Uri) {
        viewModel.sendPhoto(uri)
    }

    override fun onResendPhoto(url: String, id: String) {
        Timber.i("ResentPhoto, url = $url")
        viewModel.resendPhoto(url, id)
    }

    /**
     * Retries a failed message through the view model with its stored body and id.
     */
    override fun onResendMessage(body: String, id: String, subId: Int) {
        viewModel.resendMessage(body, id)
    }

    /**
     * Forwarded so the picker can collect the camera or gallery result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        imagePicker.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * In tutorial mode, finishRequested is set before closing, so a sequence that finishes as the
     * activity goes does not start the message tutorial.
     */
    override fun onBackPressed() {
        if (isTutorialMode()) {
            finishRequested = true
        }
        super.onBackPressed()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        imagePicker.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * The view model is set up from the intent before either path, since both use it. Tutorial
     * mode returns early and never calls setupViews or observeViewModel.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_parrot_conversation)

        viewModel.setup(getConversationType(), getParticipantId())

        if (isTutorialMode()) {
            setupTutorialMode()
            return
        }

        setupViews()
        observeViewModel()
    }

    /**
     * The message list is hidden while paused and shown again in onResume; the thread manager is
     * cleared on every pause.
     */
    override fun onPause() {
        message_list.hide()
        threadManager.clear()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        message_list.show()
        // Tutorial mode stops after showing the list and skips resume and loading. Otherwise the
        // conversation reloads every time the screen returns.
        if (isTutorialMode()) return

        viewModel.resume()
        viewModel.loadConversation(getParticipantId())
    }

    companion object {

        private const val PARTICIPANT_ID_KEY = "PARTICIPANT_ID_KEY"
        private const val PARTICIPANT_NAME_KEY = "PARTICIPANT_NAME_KEY"
        private const val OPEN_CONVERSATION_TYPE_KEY = "OPEN_CONVERSATION_TYPE_KEY"
        private const val IS_PARTICIPANT_ACCOUNT_DELETED_KEY = "IS_PARTICIPANT_ACCOUNT_DELETED_KEY"
        private const val IS_TUTORIAL_MODE = "IS_TUTORIAL_MODE"
        /**
         * Passed as the duration of both sequences and of every step.
         */
        private const val SHOWCASE_DELAY = 500L

        /**
         * Builds the full intent used by start and by the tutorial. FLAG_ACTIVITY_CLEAR_TOP clears
         * any activities above an existing instance of this screen in the task.
         */
        private fun createIntent(
            context: Context,
            participantId: String,
            participantName: String,
            openConversationType: ConversationType,
            isParticipantAccountDeleted: Boolean,
            isTutorialMode: Boolean = false
        ): Intent {
            return Intent(context, ParrotConversationActivity::class.java).apply {
                putExtra(PARTICIPANT_ID_KEY, participantId)
                putExtra(PARTICIPANT_NAME_KEY, participantName)
                putExtra(OPEN_CONVERSATION_TYPE_KEY, openConversationType)
                putExtra(IS_PARTICIPANT_ACCOUNT_DELETED_KEY, isParticipantAccountDeleted)
                putExtra(IS_TUTORIAL_MODE, isTutorialMode)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
        }

        /**
         * Puts no deleted-account or tutorial extras and adds no flags, so both booleans read as
         * false.
         */
        fun newIntent(
            context: Context,
            participantId: String,
            participantName: String,
            openConversationType: ConversationType
        ): Intent {
            return Intent(context, ParrotConversationActivity::class.java).apply {
                putExtra(PARTICIPANT_ID_KEY, participantId)
                putExtra(PARTICIPANT_NAME_KEY, participantName)
                putExtra(OPEN_CONVERSATION_TYPE_KEY, openConversationType)
            }
        }

        /**
         * The type defaults to Normal; the deleted flag has no default and must be passed.
         */
        fun start(
            context: Context,
            participantId: String,
            participantName: String,
            openConversationType: ConversationType = ConversationType.Normal,
            isParticipantAccountDeleted: Boolean
        ) {
            context.startActivity(
                createIntent(context, participantId, participantName, openConversationType, isParticipantAccountDeleted)
            )
        }

        /**
         * Starts the tutorial with an empty id and name and the Normal type. An Activity context
         * starts it for a result with requestCode; a context that matches neither branch starts
         * nothing.
         */
        fun startTutorialForResult(context: Context, requestCode: Int) {
            val intent = createIntent(context, "", "", ConversationType.Normal, false, true)
            when (val target: Any = context) {
                is Fragment -> target.startActivityForResult(intent, requestCode)
                is Activity -> target.startActivityForResult(intent, requestCode)
            }
        }
    }
}
