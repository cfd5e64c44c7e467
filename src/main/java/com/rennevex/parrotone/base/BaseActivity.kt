/*
 * Gives every activity shared keyboard, focus, theme and window-inset handling. onCreate applies
 * the theme, then adds a one-shot layout listener to the content view that, after the first
 * layout, installs a keyboard visibility listener. When the keyboard closes, the view from
 * getFocusView is made focusable and given focus. With edge-to-edge on, a decor-view insets
 * listener reports top and bottom insets to onInsetsChanged. Subclasses steer all of this through
 * the open should/is/get methods and the empty hooks.
 */
package com.rennevex.parrotone.base

import android.app.ActivityManager
import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import com.rennevex.parrotone.notifications.ErrorView
import com.rennevex.parrotone.notifications.ThemeManager
import com.rennevex.parrotone.util.ViewObserverUtils
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener
import timber.log.Timber

abstract class BaseActivity : dagger.android.support.DaggerAppCompatActivity(), ErrorView {

    /**
     * Default answer of isEdgeToEdge; being false, edge-to-edge is off unless a subclass overrides
     * isEdgeToEdge.
     */
    private var edgeToEdge: Boolean = false

    private val activityManager: ActivityManager by lazy {
        getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    }

    // Waits for the first layout pass, then starts listening for keyboard visibility changes.
    private val keyboardListener: ViewTreeObserver.OnGlobalLayoutListener by lazy {
        object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val contentView = getContentView(this@BaseActivity)
                // The listener removes itself so it runs only once; otherwise every later layout
                // pass would set the keyboard listener again.
                ViewObserverUtils.removeOnGlobalLayoutListener(contentView.viewTreeObserver, this)
                KeyboardVisibilityEvent.setEventListener(this@BaseActivity, object : KeyboardVisibilityEventListener {
                    override fun onVisibilityChanged(isOpen: Boolean) {
                        this@BaseActivity.onKeyboardVisibilityChanged(isOpen)
                        Timber.i("KeyboardVisibilityEvent, isOpen = [$isOpen]")

                        // Focusability is restored before requestFocus because Android ignores a
                        // focus request on a view that is not focusable.
                        if (!isOpen && shouldManageFocus()) {
                            refreshFocusable(this@BaseActivity)
                            getFocusView().requestFocus()
                        }
                    }
                })
            }
        }
    }

    protected val themeHelper: ThemeManager by lazy {
        ThemeManager(this)
    }

    /**
     * The content frame is the parent of whatever layout the activity sets, so it serves as the
     * default focus view and listener anchor.
     */
    private fun getContentView(activity: BaseActivity): View = activity.findViewById(android.R.id.content)

    private fun registerKeyboardListener() {
        // Marks the focus view focusable before any keyboard event arrives. This is skipped when
        // shouldManageFocus is false.
        refreshFocusable(this)
        val contentView = getContentView(this)
        val viewTreeObserver = contentView.viewTreeObserver
        // keyboardListener is lazy, so this is the same instance that onDestroy removes.
        ViewObserverUtils.addOnGlobalLayoutListener(viewTreeObserver, keyboardListener)
    }

    private fun refreshFocusable(activity: BaseActivity) {
        if (!activity.shouldManageFocus()) {
            return
        }

        val v = activity.getFocusView()
        v.isFocusable = true
        v.isFocusableInTouchMode = true
    }

    open fun shouldManageFocus(): Boolean {
        return true
    }

    private fun setEdgeToEdgeUi() {
        val decor = window.decorView
        // These flags let content draw under the system bars. The insets listener in onCreate then
        // reports how much space the bars take.
        decor.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
    }

    open fun getFocusView(): View {
        return getContentView(this)
    }

    open fun isEdgeToEdge(): Boolean {
        return edgeToEdge
    }

    open fun shouldApplyInsets(): Boolean {
        return false
    }

    protected open fun onInsetsChanged(top: Int, bottom: Int) {
    }

    open fun onKeyboardVisibilityChanged(isVisible: Boolean) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (shouldApplyTheme()) {
            setTheme(themeHelper.getThemeResId())
        }
        registerKeyboardListener()

        if (isEdgeToEdge()) {
            setEdgeToEdgeUi()

            ViewCompat.setOnApplyWindowInsetsListener(window.decorView, object : OnApplyWindowInsetsListener {
                override fun onApplyWindowInsets(
                    v: View,
                    insets: WindowInsetsCompat
                ): WindowInsetsCompat {
                    // For example, a 63 px status bar and a 126 px navigation bar give
                    // onInsetsChanged(63, 126).
                    val topPx = insets.systemWindowInsetTop
                    val bottomPx = insets.systemWindowInsetBottom
                    onInsetsChanged(topPx, bottomPx)
                    // Default inset dispatch, such as fitsSystemWindows padding, runs only when a
                    // subclass asks for it. The insets are still returned unconsumed.
                    if (shouldApplyInsets()) {
                        ViewCompat.onApplyWindowInsets(v, insets)
                    }
                    return insets
                }
            })
        }
    }

    open fun shouldApplyTheme(): Boolean {
        return true
    }

    override fun onDestroy() {
        val contentView = getContentView(this)
        val viewTreeObserver = contentView.viewTreeObserver
        // Removes the layout listener in case the first layout pass never ran before destruction.
        ViewObserverUtils.removeOnGlobalLayoutListener(viewTreeObserver, keyboardListener)
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar Up arrow acts like the back button and reports the item as handled.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onPause() {
        // Hides the soft keyboard whenever the activity leaves the foreground.
        hideKeyboard()
        super.onPause()
    }

    protected fun hideKeyboard() {
        // With no focused view there is no window token to pass, so nothing is hidden.
        currentFocus?.also {
            (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow(it.windowToken, 0)
        }
    }

    fun isKeyboardOpen(): Boolean = KeyboardVisibilityEvent.isKeyboardVisible(this)
}
