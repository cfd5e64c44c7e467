/*
 * Base activity that links a subclass's hint view model to an InputPresenter and routes
 * conversation-list clicks to it. The presenter is built lazily by InputPresenterFactory on first
 * use, from the view model's first-run flag, isReadOnly and isWall, so viewModel and any override
 * of isReadOnly must be ready by then. onPostCreate triggers that build by hiding all views, then
 * subscribes the presenter to the view model's LiveData streams. Most click callbacks forward to a
 * single presenter method, and a back press closes an open panel first. Sound and analytics are
 * injected and reach the presenter through SearchViewHost.
 */
package com.rennevex.parrotone.conversation

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.ImageView
import androidx.lifecycle.Observer
import com.rennevex.parrotone.base.BaseActivity
import com.rennevex.parrotone.items.ConversationAdapter
import com.rennevex.parrotone.items.ConversationSharedPhotosListItem
import com.rennevex.parrotone.notifications.ServiceCallbacks
import com.rennevex.parrotone.notifications.SoundManager
import com.rennevex.parrotone.ui.image.ImageDetailsActivity
import com.rennevex.parrotone.ui.words.WordsManagerActivity
import com.hachi.parrotone.R
import javax.inject.Inject
import kotlin.text.trim

abstract class InputFragment(isWall: Boolean) : BaseActivity(), SearchViewHost,
    ConversationAdapter.ConversationListener {

    /**
     * Never assigned in this class, so the default isReadOnly returns false unless a subclass
     * overrides it.
     */
    private var readOnly: Boolean = false

    @Inject
    override lateinit var soundManager: SoundManager

    @Inject
    override lateinit var analyticsManager: ServiceCallbacks

    abstract val viewModel: BaseHintViewModel

    /**
     * Chosen once; later changes to the first-run or read-only state do not replace the presenter.
     */
    val presenter by lazy {
        InputPresenterFactory.create(viewModel.isFirstRun(), isReadOnly(), isWall, this)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Hiding comes before observing, so views stay hidden until the LiveData streams deliver
        // values.
        clearInputViews()
        observeViewModel()
    }

    private fun observeViewModel() {
        // Reset first. Each observer below is tied to this activity's lifecycle and pushes one
        // stream into one presenter setter.
        presenter.resetViews()
        viewModel.hintItems.observe(this, Observer { items ->
            presenter.setConversationItems(items)
        })
        viewModel.getWordHintsMediator().observe(this, Observer { items ->
            presenter.setMediaItems(items)
        })
        viewModel.getWordPredictionEnabled().observe(this, Observer { spaceEnabled ->
            presenter.setSpaceEnabled(spaceEnabled)
        })
        viewModel.getPhrasePredictionEnabled().observe(this, Observer { enterEnabled ->
            presenter.setEnterEnabled(enterEnabled)
        })
        // The phrase translation flag drives the loading state, which also accepts null.
        viewModel.getPhraseTranslationEnabled().observe(this, Observer {
            presenter.setLoading(it)
        })
        // The word translation flag drives setShown.
        viewModel.getWordTranslationEnabled().observe(this, Observer { show ->
            presenter.setShown(show)
        })
        viewModel.getDictionaryItems().observe(this, Observer { items ->
            presenter.setSuggestions(items)
        })
    }

    protected fun openDictionary() {
        // Returns without opening anything when no dictionary id has been set yet.
        val dictionaryId = viewModel.dictionaryId.value ?: return
        WordsManagerActivity.start(this, dictionaryId)
    }

    protected fun hideInputPanels() {
        presenter.onPanelOpened()
    }

    protected fun dismissPanels() {
        presenter.onInputReset()
    }

    override fun setSearchText(message: String) {
        showMessage(message)
    }

    open fun showMessage(message: String) {
        // The word is added only while the translator is off; otherwise the message goes nowhere
        // unless a subclass overrides this.
        if (!viewModel.isTranslatorEnabled()) {
            viewModel.addUserWord(message)
        }
    }

    override fun onImageClick(image: ConversationSharedPhotosListItem, imageView: ImageView) {
        ImageDetailsActivity.start(
            this,
            ImageDetailsActivity.ImageDetailsParams(image.photoId, image.url, imageView)
        )
    }

    override fun onCameraClick() {
        presenter.onInputFocused()
    }

    override fun onGalleryClick() {
        presenter.onPanelClosed()
    }

    override fun onContactClick(url: String, id: String) {
        onResendPhoto(url, id)
    }

    open fun onResendPhoto(url: String, id: String) {
    }

    open fun onResendMessage(body: String, id: String, subId: Int) {
    }

    override fun onBackPressed() {
        // With a panel open, back closes it through onInputReset instead of leaving the screen.
        // With EmptyInputPresenter this check is always false.
        if (presenter.isPanelOpen()) {
            dismissPanels()
        } else {
            super.onBackPressed()
        }
    }

    override fun onVideoClick(body: String, id: String, subId: Int) {
        onResendMessage(body, id, subId)
    }

    override fun onUrlClick(url: String) {
        try {
            // The link is transformed with trim() before parsing; with no app to open it, an error
            // message is shown and nothing crashes.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url.trim()))
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            showErrorMessage(R.string.conversation_movie_link_open_error)
        }
    }

    override fun onVoiceClick() {
        presenter.showSuggestions()
    }

    override fun onStickerClick() {
        presenter.hideSuggestions()
    }

    override fun onRetryClick() {
        presenter.onTypingStarted()
    }

    override fun onMenuClick() {
        // Passes false, which setTextEnabled hands to resetInput after the sound plays.
        applyKeyboardState(false)
    }

    fun applyKeyboardState(hideKeyboard: Boolean) {
        presenter.setTextEnabled(hideKeyboard)
    }

    override fun onLocationClick() {
        presenter.hideSuggestions()
    }

    override fun onFileClick() {
        presenter.onInputCleared()
    }

    open fun isReadOnly(): Boolean {
        return readOnly
    }

    fun setPanelVisible(isVisible: Boolean) {
        presenter.setInputEnabled(isVisible)
    }

    private fun clearInputViews() {
        presenter.hideAllViews()
    }

    fun refreshInput() {
        presenter.clearText()
    }

    val panelManager: InputPresenter
        get() = presenter

    val isKeyboardOpen: Boolean
        /**
         * Renamed on the JVM so the getter does not clash with the isKeyboardOpen() function it
         * calls.
         */
        @JvmName("keyboardOpen") get() = isKeyboardOpen()

    /**
     * These three aliases only rename calls: settings clears the text, dictionary calls
     * onPanelOpened, and add-words opens the words screen.
     */
    protected fun showSettings() = refreshInput()

    protected fun showDictionary() = hideInputPanels()

    protected fun showAddWords() = openDictionary()
}
