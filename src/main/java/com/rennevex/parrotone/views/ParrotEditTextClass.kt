/*
 * An emoji text field that reports cursor moves to a weakly held ProgressListener and switches the
 * keyboard action between Next and Send. onCreateInputConnection stores its EditorInfo, which
 * setImeNextAction needs before it acts. It also clears the no-Enter-action flag unless the
 * listener is animating.
 */
package com.rennevex.parrotone.views

import android.content.Context
import android.util.AttributeSet
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputMethodManager
import com.rennevex.parrotone.util.dispatch
import com.vanniktech.emoji.EmojiEditText
import java.lang.ref.WeakReference
import timber.log.Timber

/**
 * Holds its listener weakly so the view never keeps it alive; every call goes through dispatch,
 * which has to cope with a cleared reference.
 */
class ParrotEditTextClass(context: Context, attrs: AttributeSet?) : EmojiEditText(context, attrs) {
    var listener: WeakReference<ProgressListener>? = null
    /**
     * Set by setText and reset by the next onSelectionChanged, which then returns early without
     * notifying the listener or calling super.
     */
    private var ignoreSelectionChange = false
    lateinit var connectionAttrs: EditorInfo

    fun attachListener(listener: ProgressListener) {
        this.listener = WeakReference(listener)
    }

    fun setImeNextAction(nextAction: Boolean) {
        // Posted to run on the view's message queue, and does nothing until
        // onCreateInputConnection has stored connectionAttrs.
        post {
            if (!::connectionAttrs.isInitialized) return@post
            imeOptions = if (nextAction) {
                EditorInfo.IME_ACTION_NEXT
            } else {
                EditorInfo.IME_ACTION_SEND
            }
            // Restart input so the keyboard picks up the new IME options
            (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.restartInput(this)
        }
    }

    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection? {
        // Kept so setImeNextAction can tell that an input connection has been created.
        connectionAttrs = outAttrs
        Timber.i("ImaOption, outAttrs = $outAttrs, more = ${outAttrs.imeOptions}")
        val connection = super.onCreateInputConnection(outAttrs)
            ?: BaseInputConnection(this, true)

        val weak = listener
        val listener = weak?.get()
        // Keeps the options as given while a live listener reports animating; otherwise clears
        // IME_FLAG_NO_ENTER_ACTION so the keyboard may show the action on Enter.
        outAttrs.imeOptions = if (weak != null && listener != null && listener.isAnimating()) {
            outAttrs.imeOptions
        } else {
            outAttrs.imeOptions and EditorInfo.IME_FLAG_NO_ENTER_ACTION.inv()
        }
        return connection
    }

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        Timber.i("OnSelectionChanged, start = [$selStart], end = [$selEnd], len = [${length()}]")
        if (ignoreSelectionChange) {
            ignoreSelectionChange = false
            return
        }
        when {
            selStart != selEnd -> listener?.dispatch { start() }
            selEnd != length() -> listener?.dispatch { setProgress(selEnd) }
            else -> listener?.dispatch { finish() }
        }
        super.onSelectionChanged(selStart, selEnd)
    }

    fun setText(text: String) {
        ignoreSelectionChange = true
        super.setText(text)
    }
}
