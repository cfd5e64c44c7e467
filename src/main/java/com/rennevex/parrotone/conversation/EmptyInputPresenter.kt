/*
 * Input presenter whose only real work is hiding. hideAllViews hides each list, the image, the
 * container, the custom view and both buttons exposed by the host, and applies setSecureInput to
 * the edit field; any lookup is skipped once the host is gone. Every other callback is a no-op,
 * and isComposing and isPanelOpen report false, so back presses in InputFragment always fall
 * through to the default handling.
 */
package com.rennevex.parrotone.conversation

import com.rennevex.parrotone.items.DictionaryPickListItem
import com.rennevex.parrotone.items.HintListItem
import com.rennevex.parrotone.items.WordListItem
import com.rennevex.parrotone.util.hide

class EmptyInputPresenter(listener: SearchViewHost): InputPresenter(listener) {

    override fun hideAllViews() {
        getHeaderList()?.hide()
        getSecondaryList()?.hide()
        getImageView()?.hide()
        getContainer()?.hide()
        getMessagesList()?.hide()
        getCustomView()?.hide()
        // The edit field is not hidden; it gets setSecureInput instead.
        getEditText()?.setSecureInput()
        getSoundButton()?.hide()
        getSendButton()?.hide()
    }

    override fun setConversationItems(items: List<HintListItem>) {
    }

    override fun setMediaItems(items: List<WordListItem>) {
    }

    override fun isComposing(): Boolean {
        return false
    }

    override fun setSuggestions(items: List<DictionaryPickListItem>) {
    }

    override fun onInputReset() {
    }

    override fun onTypingStarted() {
    }

    override fun setShown(shown: Boolean) {
    }

    override fun setLoading(loading: Boolean?) {
    }

    override fun resetViews() {
    }

    override fun onInputCleared() {
    }

    override fun clearText() {
    }

    override fun onPanelClosed() {
    }

    override fun onInputFocused() {
    }

    override fun setSpaceEnabled(enabled: Boolean) {
    }

    override fun isPanelOpen(): Boolean {
        return false
    }

    override fun setInputEnabled(enabled: Boolean) {
    }

    override fun setEnterEnabled(enabled: Boolean) {
    }

    override fun onPanelOpened() {
    }
}
