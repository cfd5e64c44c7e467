/*
 * Base for full-screen popups that report a user's choice to a weakly held listener and then
 * close. A subclass calls setListener, and its buttons call notifyListener, which passes the weak
 * reference and the callback to ListenerDispatcher. It then dismisses the popup unless
 * allowsCancelAction returns false. Every popup uses the PopupLikeDialog style and fills the
 * screen.
 */
package com.rennevex.parrotone.popup

import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.rennevex.parrotone.util.ListenerDispatcher
import com.hachi.parrotone.R
import java.lang.ref.WeakReference

abstract class BasePopupDialog<T: Callback> : DialogFragment() {

    /**
     * Held weakly, so an open popup does not keep its listener from being garbage collected.
     */
    private var listener: WeakReference<T>? = null


    /**
     * Subclasses return false to keep the popup open after notifyListener reports a choice.
     */
    public open fun allowsCancelAction(): Boolean {
        return true
    }

    fun setListener(listener: T) {
        this.listener = WeakReference(listener)
    }

    fun notifyListener(function: T.() -> Unit) {
        // With no listener set, nothing is dispatched, but the popup is still dismissed below.
        listener?.let {
            ListenerDispatcher.dispatch(it) { function() }
        }
        if (allowsCancelAction()) {
            dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.PopupLikeDialog)
    }

    override fun onStart() {
        super.onStart()
        // Runs in onStart because the dialog window exists by then; the layout makes the window
        // fill the screen both ways.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }
}
