/*
 * Base for input presenters that drive a SearchViewHost's views without owning the host. The host
 * is held through a WeakReference, so each getX lookup returns null once the host is collected.
 * Every caller uses safe calls, which turns the work into a no-op rather than a crash. Subclasses
 * implement the abstract callbacks that InputFragment forwards. Each of the three concrete actions
 * plays a sound first and then acts on the edit field.
 */
package com.rennevex.parrotone.conversation

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.Slide
import androidx.transition.Transition
import com.rennevex.parrotone.items.DictionaryPickListItem
import com.rennevex.parrotone.items.HintListItem
import com.rennevex.parrotone.items.WordListItem
import com.rennevex.parrotone.notifications.ServiceCallbacks
import com.rennevex.parrotone.notifications.SoundManager
import com.rennevex.parrotone.views.ParrotEditText
import java.lang.ref.WeakReference

abstract class InputPresenter(listener: SearchViewHost) {

    /**
     * Held weakly, so the presenter never keeps the host alive by itself; every read must allow
     * for null.
     */
    val listenerRef: WeakReference<SearchViewHost> = WeakReference(listener)

    /**
     * Built on first use and then reused; createTransition returns this same instance each time.
     */
    val transition: Transition by lazy { Slide(Gravity.END) }

    abstract fun hideAllViews()

    abstract fun setEnterEnabled(enabled: Boolean)

    abstract fun setSpaceEnabled(enabled: Boolean)

    abstract fun resetViews()

    abstract fun setInputEnabled(enabled: Boolean)

    abstract fun setConversationItems(items: List<HintListItem>)

    abstract fun setMediaItems(items: List<WordListItem>)

    abstract fun setLoading(loading: Boolean?)

    abstract fun setShown(shown: Boolean)

    abstract fun setSuggestions(items: List<DictionaryPickListItem>)

    abstract fun isComposing(): Boolean

    abstract fun onInputReset()

    abstract fun onInputCleared()

    abstract fun onInputFocused()

    abstract fun isPanelOpen(): Boolean

    abstract fun onPanelOpened()

    abstract fun onPanelClosed()

    abstract fun onTypingStarted()

    abstract fun clearText()

    // The panel's own steps; the abstract calls above are routed to them by the panel.
    open fun setPanelVisible(value: Boolean) {}

    open fun attachListeners() {}

    open fun setupAdapters() {}

    open fun animateIn() {}

    open fun showSettingsDialog() {}

    open fun isEnabledForInput(): Boolean = false

    open fun submitDictionaries(items: List<DictionaryPickListItem>) {}

    open fun submitPhrases(items: List<HintListItem>) {}

    open fun submitWords(items: List<WordListItem>) {}

    open fun onPanelStateChanged(expandIfNecessary: Boolean?) {}

    open fun setNestedScrollingEnabled(enabled: Boolean) {}

    open fun hide() {}

    open fun insertSelectedPhrase() {}

    open fun insertSelectedWord() {}

    open fun isVisible(): Boolean = false

    open fun selectNext() {}

    open fun selectPrevious() {}

    /**
     * Alias of isComposing, which is always false for EmptyInputPresenter.
     */
    fun isPanelEnabled(): Boolean = isComposing()

    fun createTransition(): Transition = transition

    protected val viewModel: BaseHintViewModel? @JvmName("viewModelRef") get() = getViewModel()
    protected val soundManager: SoundManager? @JvmName("soundManagerRef") get() = getSoundManager()
    protected val editText: ParrotEditText? @JvmName("editTextRef") get() = getEditText()
    /**
     * Reads the host's analyticsManager, even though the lookup is named getAdapter.
     */
    protected val analytics: ServiceCallbacks? get() = getAdapter()
    protected val toggle: ImageView? get() = getSoundButton()
    protected val rootContainer: ViewGroup? @JvmName("rootContainerRef") get() = getRootContainer()
    protected val secondaryList: RecyclerView? @JvmName("secondaryListRef") get() = getSecondaryList()
    protected val headerList: RecyclerView? @JvmName("headerListRef") get() = getHeaderList()
    protected val container: ViewGroup? @JvmName("containerRef") get() = getContainer()
    protected val customView: View? @JvmName("customViewRef") get() = getCustomView()
    protected val messagesList: RecyclerView? @JvmName("messagesListRef") get() = getMessagesList()

    /**
     * Plays the host's sound, then passes the flag to resetInput; both steps are skipped if the
     * host is gone.
     */
    fun setTextEnabled(enabled: Boolean) {
        getSoundManager()?.playSound()
        getEditText()?.resetInput(enabled)
    }

    fun hideSuggestions() {
        getSoundManager()?.playSound()
        getEditText()?.clearInput()
    }

    fun showSuggestions() {
        getSoundManager()?.playSound()
        getEditText()?.formatText()
    }

    fun getMessagesList(): RecyclerView? {
        return listenerRef.get()?.getRecyclerView()
    }

    fun getEditText(): ParrotEditText? {
        return listenerRef.get()?.getSearchField()
    }

    fun getRootContainer(): ViewGroup? {
        // container is the host's own view group, not the header container that getContainer
        // returns.
        return listenerRef.get()?.container
    }

    fun getContainer(): ViewGroup? {
        return listenerRef.get()?.getHeaderContainer()
    }

    fun getCustomView(): View? {
        return listenerRef.get()?.backdropView
    }

    fun getAdapter(): ServiceCallbacks? {
        return listenerRef.get()?.analyticsManager
    }

    fun getViewModel(): BaseHintViewModel? {
        return listenerRef.get()?.getHintViewModel()
    }

    fun getSoundManager(): SoundManager? {
        return listenerRef.get()?.soundManager
    }

    fun getHeaderList(): RecyclerView? {
        return listenerRef.get()?.getHeaderList()
    }

    fun getSecondaryList(): RecyclerView? {
        return listenerRef.get()?.getSecondaryList()
    }


    fun getSendButton(): ImageView? {
        return listenerRef.get()?.getSendButton()
    }

    fun getImageView(): ImageView? {
        return listenerRef.get()?.getImageView()
    }

    fun getSoundButton(): ImageView? {
        return listenerRef.get()?.getSoundButton()
    }
}
