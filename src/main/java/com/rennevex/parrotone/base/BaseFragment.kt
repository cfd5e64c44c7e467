package com.rennevex.parrotone.base

import android.os.Bundle
import android.view.View
import com.rennevex.parrotone.notifications.ErrorView
import f.h.m.e0
import f.h.m.q
import f.h.m.u

abstract class BaseFragment : h.a.j.d(), ErrorView {

    private fun registerKeyboardListener() {
        refreshFocusable(this)

        // Visibility events are tied to the host activity rather than the fragment view.
        l.a.a.a.b.d(x0(), object : l.a.a.a.c {
            override fun a(isOpen: Boolean) {
                this@BaseFragment.onKeyboardVisibilityChanged(isOpen)

                if (!isOpen && shouldManageFocus()) {
                    refreshFocusable(this@BaseFragment)
                    // A null view from responseToKeyboardOpenOrNull skips the focus request.
                    responseToKeyboardOpenOrNull()?.requestFocus()
                }
            }
        })
    }

    private fun refreshFocusable(f: BaseFragment) {
        if (!f.shouldManageFocus()) {
            return
        }

        // May be null if the fragment view does not exist yet, in which case nothing is changed.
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
        return this.H1()
    }

    open fun onKeyboardVisibilityChanged(isVisible: Boolean) {}

    protected open fun onInsetsChanged(top: Int, bottom: Int) {
    }

    abstract fun setupViews()

    override fun showErrorMessage(code: Int) {
    }

    override fun O2(view: View, savedInstanceState: Bundle?) {
        super.O2(view, savedInstanceState)

        registerKeyboardListener()

        u.u0(view, object : q {
            override fun a(
                v: View,
                insets: e0
            ): e0 {
                val topPx = insets.g()
                val bottomPx = insets.d()
                onInsetsChanged(topPx, bottomPx)
                // Unlike the activity, the fragment always applies insets to its view.
                u.V(v, insets)
                return insets
            }
        })
        // Requests insets immediately, since the view may already be attached and would not get a
        // new dispatch.
        u.f0(view)
    }

    override fun w2() {
        super.w2()
        // Views are set up on every pass through this callback, so setupViews should tolerate
        // repeated calls.
        setupViews()
    }
}
