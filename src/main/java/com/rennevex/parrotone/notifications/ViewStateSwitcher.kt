package com.rennevex.parrotone.notifications

import android.view.View
import android.view.ViewGroup
import androidx.transition.TransitionManager
import com.rennevex.parrotone.util.hide
import com.rennevex.parrotone.util.show
import com.rennevex.parrotone.views.ViewState
import java.lang.ref.WeakReference

/**
 * An object that helps to switch between different view states inside of the root view.
 *
 * @property viewStates list of [ViewState] to be managed
 */
class ViewStateSwitcher(
  viewStates: Array<out Pair<ViewState, ViewState.ViewStateListener?>>,
  rootView: ViewGroup
) {

  /**
   * Weak references keep the switcher from holding views or listeners alive; entries whose view
   * has been collected are skipped.
   */
  private val viewStates = viewStates.map { WeakReference(it.first) to WeakReference(it.second) }
  private val rootView = WeakReference(rootView)

  // A null state hides every managed state.
  fun applyState(state: ViewState?) {
    viewStates.forEach {
      val viewState = it.first.get() ?: return@forEach
      if (state == viewState) {
        // The listener is attached only when it is still reachable and only to the state being
        // shown.
        it.second.get()?.let { listener -> viewState.setListener(listener) }
        if (viewState.getVisibility() != View.VISIBLE) {
          // A transition starts only when visibility actually changes, which avoids animating
          // states that are already correct.
          rootView.get()?.run { TransitionManager.beginDelayedTransition(this) }
          viewState.show()
        }
      } else if (viewState.getVisibility() == View.VISIBLE) {
        rootView.get()?.run { TransitionManager.beginDelayedTransition(this) }
        viewState.hide()
      }
    }
  }

  fun showState(state: ViewState?) = applyState(state)
}
