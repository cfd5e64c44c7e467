/*
 * Handles two modes picked by the launch intent: a serialized PostData extra means editing,
 * otherwise a new post with optional group id and privacy flag. The send button is enabled only
 * for non-blank text, and publish trims the text and hands it to the view model as either new
 * content or new post data. The create and update results both go to onPublished, which finishes
 * on success or re-enables the button and shows the error. The language button toggles the
 * translator and tints itself from the new state.
 */
package com.rennevex.parrotone.ui.post.create

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.ImageViewCompat
import androidx.lifecycle.ViewModelProvider
import com.rennevex.parrotone.ViewIds
import com.rennevex.parrotone.conversation.InputFragment
import com.rennevex.parrotone.notifications.errors.handleErrorWithDefaults
import com.rennevex.parrotone.repository.Resource
import com.rennevex.parrotone.text.EmptyTextWatcher
import com.rennevex.parrotone.util.getColorFromAttr
import com.rennevex.parrotone.util.showSnackbar
import com.rennevex.parrotone.views.MemorySafeRecyclerView
import com.rennevex.parrotone.views.ParrotEditText
import com.hachi.parrotone.R
import javax.inject.Inject

/**
 * Writes a new post (public or private, or into a group) or edits the text of an own post; the
 * input shows the user's word and phrase hints.
 */
class CreatePostActivity : InputFragment(true) {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Lazy so the lateinit factory is first read in onCreate, when the extras are applied.
     */
    override val viewModel by lazy { ViewModelProvider(this, viewModelFactory)[PostCreateViewModel::class.java] }
    /**
     * These lazy lookups must wait until setContentView has run.
     */
    private val input_tv by lazy { findViewById<ParrotEditText>(ViewIds.input_tv) }
    private val input: EditText by lazy { input_tv.input }
    private val sendButton by lazy { findViewById<View>(ViewIds.send_bt) }
    private val language_bt by lazy { findViewById<ImageView>(ViewIds.language_bt) }

    /**
     * Looked up anew on each access rather than cached.
     */
    override val container: ConstraintLayout get() = findViewById(ViewIds.root)
    override val dictionaryPickContainer: ConstraintLayout get() = findViewById(ViewIds.dictionary_pick_container)
    override val dictionaryList: MemorySafeRecyclerView get() = findViewById(ViewIds.dictionary_list)
    override val secondListView: MemorySafeRecyclerView get() = findViewById(ViewIds.words_hint_list)
    override val hintList: MemorySafeRecyclerView get() = findViewById(ViewIds.phrase_hint_list)
    override val dictionaryButton: ImageView get() = findViewById(ViewIds.dictionary_bt)
    override val backdropView: View get() = findViewById(ViewIds.screen_overlay)
    override val languageButton: ImageView get() = language_bt
    override val inputView: ParrotEditText get() = input_tv
    override val settingsButton: ImageView get() = findViewById(ViewIds.settings_bt)
    override val isTutorial: Boolean get() = false
    override val isExpanded: Boolean get() = isKeyboardOpen
    override val parrotTranslator: PostCreateViewModel get() = viewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_post)
        setSupportActionBar(findViewById<Toolbar>(ViewIds.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        input.setHint(R.string.post_create_hint)
        (intent.getSerializableExtra(POST_DATA_KEY) as PostData?)?.let {
            viewModel.setPostData(it)
            input.setText(it.message)
        }
        // Only startForGroup sets this extra.
        intent.getStringExtra(GROUP_ID_KEY)?.let { viewModel.setGroupId(it) }
        // Defaults to false, so edit and group launches set the post public.
        viewModel.setPrivate(intent.getBooleanExtra(PRIVATE_KEY, false))
        // An empty post can't be sent.
        input.addTextChangedListener(object : EmptyTextWatcher() {
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                // Null or whitespace-only text such as "  " disables the button.
                sendButton.isEnabled = text?.isNotBlank() == true
            }
        })
        // Sets the first state after any pre-fill, so an edit with existing text can be sent at
        // once.
        sendButton.isEnabled = input.text.isNotBlank()
        sendButton.setOnClickListener { publish() }
        settingsButton.setOnClickListener { showSettings() }
        dictionaryButton.setOnClickListener { showDictionary() }
        language_bt.setOnClickListener {
            // The toggle returns the new state, and the tint follows it.
            val isTranslatorEnabled = viewModel.toggleTranslatorEnabled()
            ImageViewCompat.setImageTintList(language_bt, ColorStateList.valueOf(getColorFromAttr(
                if (isTranslatorEnabled) R.attr.main_active_color_and_selected else R.attr.icons_buttons_textfields)))
        }
        // Create and update results are handled alike, since only one of them is triggered per
        // screen.
        viewModel.getCreatePostLiveData().observe(this) { onPublished(it) }
        viewModel.getUpdatePostLiveData().observe(this) { onPublished(it) }
    }

    private fun publish() {
        // Trimmed before use, so "  hi " is published as "hi"; blank text returns without touching
        // the button.
        val text = input.text.toString().trim()
        if (text.isEmpty()) return
        // Disabled until onPublished either finishes the screen or re-enables it after an error,
        // which blocks a second send.
        sendButton.isEnabled = false
        val postData = viewModel.getPostData()
        // The stored PostData decides the mode: without it the text becomes a new post, with it
        // the post keeps its id and image and only the text changes.
        if (postData == null) {
            viewModel.setContent(text)
        } else {
            viewModel.setNewPostData(NewPostData(postData.postId, text, postData.imageId, false))
        }
    }

    /**
     * Loading states fall through, leaving the button disabled.
     */
    private fun onPublished(result: Resource<*>) {
        when (result) {
            is Resource.Success -> finish()
            is Resource.Error -> {
                sendButton.isEnabled = true
                handleErrorWithDefaults(result.error, result.errorMessage)
            }
            else -> Unit
        }
    }

    override fun showErrorMessage(messageRes: Int) {
        findViewById<View>(ViewIds.root).showSnackbar(messageRes)
    }

    companion object {
        private const val POST_DATA_KEY = "postData"
        private const val GROUP_ID_KEY = "groupId"
        private const val PRIVATE_KEY = "isPrivate"

        /** A new post, private or public. */
        fun start(context: Context, isPrivate: Boolean) =
            context.startActivity(Intent(context, CreatePostActivity::class.java).putExtra(PRIVATE_KEY, isPrivate))

        /** Edits an own post. */
        fun start(context: Context, postData: PostData) = startForEdit(context, postData)

        /**
         * Every edit entry point routes here, so the PostData extra is always set under the same
         * key.
         */
        fun startForEdit(context: Context, postData: PostData) =
            context.startActivity(Intent(context, CreatePostActivity::class.java).putExtra(POST_DATA_KEY, postData))

        /** A new public post in a group. */
        fun startForGroup(context: Context, groupId: String) =
            context.startActivity(Intent(context, CreatePostActivity::class.java).putExtra(GROUP_ID_KEY, groupId))

        fun launcher(context: Context, postData: PostData) = startForEdit(context, postData)
    }
}
