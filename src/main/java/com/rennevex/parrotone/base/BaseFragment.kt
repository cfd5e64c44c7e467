/*
 * Gives fragments keyboard, focus and inset handling tied to the fragment's view lifecycle.
 * onViewCreated registers a keyboard listener on the host activity and keeps the Unregistrar, so
 * onDestroyView can remove it. It also installs an insets listener on the root view that reports
 * top and bottom insets and then applies them normally. When the keyboard closes, the view from
 * responseToKeyboardOpenOrNull, the root view by default, is made focusable and focused; a null
 * view skips both. onResume calls setupViews each time.
 */
package com.rennevex.parrotone.base

import android.os.Bundle
import android.view.View
import com.rennevex.parrotone.notifications.ErrorView
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar

abstract class BaseFragment : dagger.android.support.DaggerFragment(), ErrorView {

    private var keyboardUnregistrar: Unregistrar? = null

    private fun registerKeyboardListener() {
        refreshFocusable(this)

        // Drops any earlier registration first, so a recreated view never ends up with two
        // keyboard listeners.
        keyboardUnregistrar?.unregister()
        keyboardUnregistrar = KeyboardVisibilityEvent.registerEventListener(requireActivity(), object : KeyboardVisibilityEventListener {
            override fun onVisibilityChanged(isOpen: Boolean) {
                this@BaseFragment.onKeyboardVisibilityChanged(isOpen)

                if (!isOpen && shouldManageFocus()) {
                    refreshFocusable(this@BaseFragment)
                    // Uses a safe call because an override may return null.
                    responseToKeyboardOpenOrNull()?.requestFocus()
                }
            }
        })
    }

    private fun refreshFocusable(f: BaseFragment) {
        if (!f.shouldManageFocus()) {
            return
        }

        val v: View? = f.responseToKeyboardOpenOrNull()
        if (v != null) {
            v.isFocusable = true
            v.isFocusableInTouchMode = true
        }
    }

    open fun shouldManageFocus(): Boolean {
        return true
    }

    open fun responseToKeyboardOpenOrNull(): View? {
        return this.view
    }

    open fun onKeyboardVisibilityChanged(isVisible: Boolean) {}

    protected open fun onInsetsChanged(top: Int, bottom: Int) {
    }

    open fun setupViews() {}

    /**
     * An empty override: errors are ignored unless a subclass handles them.
     */
    override fun showErrorMessage(code: Int) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        registerKeyboardListener()

        ViewCompat.setOnApplyWindowInsetsListener(view, object : OnApplyWindowInsetsListener {
            override fun onApplyWindowInsets(
                v: View,
                insets: WindowInsetsCompat
            ): WindowInsetsCompat {
                val topPx = insets.systemWindowInsetTop
                val bottomPx = insets.systemWindowInsetBottom
                onInsetsChanged(topPx, bottomPx)
                // Unlike BaseActivity, default inset handling always runs here.
                ViewCompat.onApplyWindowInsets(v, insets)
                return insets
            }
        })
        // Asks for a fresh insets pass so the listener fires even if the window received its
        // insets before this view existed.
        ViewCompat.requestApplyInsets(view)
    }

    override fun onDestroyView() {
        // Clearing the field keeps a later call from unregistering twice.
        keyboardUnregistrar?.unregister()
        keyboardUnregistrar = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // setupViews runs on every resume, not only the first, so it must tolerate repeated calls.
        setupViews()
    }
}
