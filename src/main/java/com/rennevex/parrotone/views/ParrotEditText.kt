/*
 * A frame that hosts one edit field, configured in code for sentence capitals and a send action.
 * The field receives this frame as its progress listener, and its setProgress, start and finish
 * calls are relayed to the page listener. Editor actions and emptied text are reported too. Every
 * text replacement goes through setText or insertWord, which both place the cursor explicitly
 * afterwards. All listener calls are dropped while no listener is set.
 */
package com.rennevex.parrotone.views

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import androidx.annotation.StringRes
import com.rennevex.parrotone.items.BlendedPhraseItem
import com.rennevex.parrotone.text.EmptyTextWatcher
import com.rennevex.parrotone.util.hideKeyboard
import com.rennevex.parrotone.util.insertSentence
import com.rennevex.parrotone.util.insertWord
import com.hachi.parrotone.R

/**
 * The message input: wraps the [ParrotEditTextClass] (id text_view) and reports the sentence and
 * cursor to a [PageListener] (showPage: cursor inside the text, showError: cursor at its end,
 * hideProgress: a range selected, clear: text emptied, showTitle: the send action).
 */
class ParrotEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), ProgressListener {

    /**
     * The field is built here with no attributes. Its send action is the one the editor-action
     * listener in init reacts to.
     */
    val input: ParrotEditTextClass = ParrotEditTextClass(context, null).apply {
        id = R.id.text_view
        imeOptions = EditorInfo.IME_ACTION_SEND
        inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
    }

    /**
     * Never null: a null editable reads as "".
     */
    val text: String
        get() = input.text?.toString().orEmpty()

    /**
     * Every callback reads this with ?., so events arriving before setListener or after
     * clearListener are dropped.
     */
    private var listener: PageListener? = null
    private var hideKeyboardOnActionClick = true

    /** Word prediction: whether space takes the selected word hint (read by the hint panel). */
    var spaceEnabled = false
        private set

    init {
        addView(input, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        // Passes this view, as a ProgressListener, to the field, which is where the setProgress,
        // start and finish overrides below are called from.
        input.attachListener(this)
        // Returning false for any other action leaves it to default handling; true consumes the
        // send.
        input.setOnEditorActionListener { _, actionId, _ ->
            if (actionId != EditorInfo.IME_ACTION_SEND) return@setOnEditorActionListener false
            listener?.showTitle(text)
            if (hideKeyboardOnActionClick) hideKeyboard()
            true
        }
        input.addTextChangedListener(object : EmptyTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // This fires for programmatic clears too, so resetInput, clearInput and
                // setText("") all report clear.
                if (s.isNullOrEmpty()) listener?.clear()
            }
        })
    }

    fun setListener(listener: PageListener) {
        this.listener = listener
    }

    fun clearListener() {
        listener = null
    }

    fun setText(@StringRes resId: Int) = setText(context.getString(resId))

    fun setText(value: String) {
        input.setText(value)
        // The cursor moves to the end so typing appends: setText("hi") leaves the selection at 2.
        input.setSelection(value.length)
    }

    fun setHideKeyboardOnActionClick(hide: Boolean) {
        hideKeyboardOnActionClick = hide
    }

    /** With phrase prediction on, the action key moves on (next) instead of sending. */
    fun setEnterEnabled(enabled: Boolean) = input.setImeNextAction(enabled)

    fun setSpaceEnabled(enabled: Boolean) {
        spaceEnabled = enabled
    }

    fun setSecureInput() {
        input.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
        // The flag is OR-ed in so the send action set earlier survives. The new input type drops
        // sentence capitals.
        input.imeOptions = input.imeOptions or EditorInfo.IME_FLAG_NO_PERSONALIZED_LEARNING
    }

    fun hideKeyboard() = input.hideKeyboard()

    fun resetInput(hideKeyboard: Boolean = true) {
        input.setText("")
        if (hideKeyboard) hideKeyboard()
    }

    fun clearInput() = input.setText("")

    fun formatText() = setText(text.trim())

    fun insertPhrase(phrase: String, translation: String = phrase) = setText(text.insertSentence(phrase, translation))

    fun insertWord(hint: String, translation: String = hint) {
        // selectionEnd is clamped into 0..text.length, so a value of -1 becomes 0 before
        // insertWord uses it.
        val (value, index) = text.insertWord(hint, translation, true, input.selectionEnd.coerceIn(0, text.length))
        input.setText(value)
        // The returned index is clamped again against the new text, so setSelection always gets a
        // position inside it.
        input.setSelection(index.coerceIn(0, value.length))
    }

    /**
     * Only the item's title is inserted; it also serves as the translation through the default
     * argument.
     */
    fun replaceWithTranslation(item: BlendedPhraseItem) = insertPhrase(item.title)

    override fun setProgress(value: Int) {
        listener?.showPage(text, value)
    }

    override fun start() {
        listener?.hideProgress()
    }

    override fun finish() {
        listener?.showError(text)
    }

    override fun isAnimating(): Boolean = false
}
