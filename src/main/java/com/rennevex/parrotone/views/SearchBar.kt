package com.rennevex.parrotone.views

import android.content.Context
import android.content.res.TypedArray
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.rennevex.parrotone.AttrIds
import com.rennevex.parrotone.util.bottomToBottom
import com.rennevex.parrotone.util.clear
import com.rennevex.parrotone.util.endToEnd
import com.rennevex.parrotone.util.endToStart
import com.rennevex.parrotone.util.getDimenInPixel
import com.rennevex.parrotone.util.hide
import com.rennevex.parrotone.util.hideKeyboard
import com.rennevex.parrotone.util.setVisible
import com.rennevex.parrotone.util.dispatch
import com.rennevex.parrotone.util.showSoftKeyboard
import com.rennevex.parrotone.util.startToEnd
import com.rennevex.parrotone.util.startToStart
import com.rennevex.parrotone.util.topToTop
import com.hachi.parrotone.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference
import timber.log.Timber

/**
 * Builds its icons and input field in code, so each gets a generated id before the ConstraintSet
 * calls that refer to it.
 */
class SearchBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val searchIcon: ImageView = ImageView(context, null, R.attr.searchBarSearchIconStyle).apply {
        id = View.generateViewId()
    }

    private val clearIcon: ImageView = ImageView(context, null, R.attr.searchBarCloseIconStyle).apply {
        id = View.generateViewId()
        hide()
    }

    private val inputField: EditText =
        EditText(context, null, R.attr.searchBarInputStyle).apply {
            id = View.generateViewId()
            // Zero size means match-constraints, so the field fills the space between the search
            // icon and the clear icon.
            layoutParams = ConstraintLayout.LayoutParams(0, 0)
            // The visible-password variation together with no-suggestions keeps the keyboard from
            // offering suggestions.
            inputType =
                InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS or
                        InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        }

    /**
     * Any of these actions, or Enter, only hides the keyboard and is consumed; the search itself
     * is sent from the text watcher.
     */
    private val editorActionListener = TextView.OnEditorActionListener { _, actionId, event ->
        if (actionId == EditorInfo.IME_ACTION_SEARCH ||
            actionId == EditorInfo.IME_ACTION_DONE ||
            actionId == EditorInfo.IME_ACTION_GO ||
            actionId == EditorInfo.IME_ACTION_NEXT ||
            actionId == EditorInfo.IME_ACTION_SEND ||
            event?.keyCode == KeyEvent.KEYCODE_ENTER ||
            event?.action == KeyEvent.KEYCODE_ENTER
        ) {

            inputField.hideKeyboard()
            return@OnEditorActionListener true
        }

        false
    }

    private var debounceMillis: Long = 0

    private var searchFor: String = ""
    private var listenerRef: WeakReference<TitleListener>? = null

    init {
        initFocusAndBackground()
        // The icons have to be added first because the input field is constrained against their
        // ids.
        constrainSearchIcon()
        constrainClearIcon()
        constrainInputField()

        attrs?.let { set ->
            context.obtainStyledAttributes(set, AttrIds.searchBar).apply {
                // A failure reading an attribute is logged, and recycle still runs in either case.
                try {
                    setHint(this)
                    setDebounceMillis(this)
                } catch (e: Exception) {
                    Timber.e(e)
                } finally {
                    recycle()
                }
            }
        }

        // Posted so the action listener is set after construction has finished.
        inputField.post {
            inputField.setOnEditorActionListener(editorActionListener)
        }

        setListeners()
    }

    private fun constrainClearIcon() {
        addView(clearIcon)
        ConstraintSet().apply {
            clone(this@SearchBar)
            bottomToBottom(clearIcon.id, ConstraintSet.PARENT_ID, context.getDimenInPixel(R.dimen.search_bar_close_icon_margin_bottom))
            endToEnd(clearIcon.id, ConstraintSet.PARENT_ID, context.getDimenInPixel(R.dimen.search_bar_close_icon_margin_end))
            topToTop(clearIcon.id, ConstraintSet.PARENT_ID, context.getDimenInPixel(R.dimen.search_bar_close_icon_margin_top))
        }.applyTo(this@SearchBar)
    }

    private fun constrainInputField() {
        addView(inputField)
        ConstraintSet().apply {
            clone(this@SearchBar)
            bottomToBottom(inputField.id, ConstraintSet.PARENT_ID)
            startToEnd(inputField.id, searchIcon.id)
            topToTop(inputField.id, ConstraintSet.PARENT_ID)
            endToStart(inputField.id, clearIcon.id, context.getDimenInPixel(R.dimen.search_bar_close_icon_margin_start))
        }.applyTo(this@SearchBar)
    }

    private fun constrainSearchIcon() {
        addView(searchIcon)
        ConstraintSet().apply {
            clone(this@SearchBar)
            bottomToBottom(searchIcon.id, ConstraintSet.PARENT_ID)
            startToStart(searchIcon.id, ConstraintSet.PARENT_ID)
            topToTop(searchIcon.id, ConstraintSet.PARENT_ID)
        }.applyTo(this@SearchBar)
    }

    private fun dispatchPhrase(phrase: String) {
        listenerRef?.dispatch {
            this.onSearchPhraseChanged(phrase)
        }
    }

    private fun setEditTextListeners() {
        inputField.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Trimmed, so edits that only change outer whitespace are not treated as a new
                // phrase.
                val phrase = s.toString().trim()
                if (phrase != searchFor) {
                    setClearViewVisibility(phrase.isNotBlank())
                    searchFor = phrase

                    // Only dispatch if the phrase is still current after the debounce delay
                    GlobalScope.launch(Dispatchers.Main) {
                        delay(debounceMillis)
                        if (phrase == searchFor) {
                            dispatchPhrase(searchFor)
                        }
                    }
                }
            }
        })
    }

    private fun setListeners() {
        setEditTextListeners()

        clearIcon.setOnClickListener {
            inputField.clear()
            listenerRef?.dispatch {
                onSearchCleared()
            }
        }

        inputField.setOnFocusChangeListener { v, hasFocus ->
            if (v.id == inputField.id && hasFocus) {
                showSoftKeyboard(inputField)
            }
        }
    }

    private fun initFocusAndBackground() {
        isFocusable = true
        isFocusableInTouchMode = true

        background = context.getDrawable(R.drawable.search_bar_background)
    }

    private fun setClearViewVisibility(notBlank: Boolean) {
        clearIcon.setVisible(notBlank)
    }

    private fun setDebounceMillis(typedArray: TypedArray) {
        // Index 0 of AttrIds.searchBar; it defaults to 0, so an unset value sends on the next
        // main-thread turn.
        debounceMillis = typedArray.getInt(0, 0).toLong()
    }

    private fun setHint(typedArray: TypedArray) {
        // Index 1 of AttrIds.searchBar; it becomes null when the attribute is absent.
        inputField.hint = typedArray.getString(1)
    }

    fun setHint(text: Int) {
        inputField.setHint(text)
    }

    fun setSearchListener(listener: TitleListener) {
        listenerRef = WeakReference(listener)
    }

    fun dismissKeyboard() {
        inputField.clear()
        inputField.hideKeyboard()
        inputField.clearFocus()
    }

    fun clearListener() {
        // Clears the weak reference and keeps the holder, so later notifications have no target.
        listenerRef?.clear()
    }

    fun getSearchFor(): String = searchFor

    fun setText(text: String) {
        inputField.setText(text)
    }
}
