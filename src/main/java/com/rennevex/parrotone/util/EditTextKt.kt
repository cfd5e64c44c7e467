/*
 * Extension helpers for an EditText: clearing its text, showing or hiding the soft keyboard, and
 * checking its text against a caller-supplied predicate. setupValidator attaches a TextWatcher
 * whose onTextChanged calls validate. validate checks the text through isValid, sets or clears the
 * error on the given TextInputLayout and returns the result, and the watcher passes that result to
 * the callback, so validation reruns on every edit.
 */
package com.rennevex.parrotone.util

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout

fun EditText.clear() = setText("")

/**
 * Acts only while this field holds focus; otherwise nothing is hidden.
 */
fun EditText.hideKeyboard() {
    if (hasFocus()) {
        val inputMethodManager =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
    }
}

fun EditText.isValid(validator: (String) -> Boolean): Boolean =
    textValue.run(validator)

fun EditText.setupValidator(
    validator: (String) -> Boolean,
    errorLabel: TextInputLayout,
    errorMessage: String,
    errorStateChanged: (Boolean) -> Unit
) {
    addTextChangedListener(
        object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) = Unit

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) =
                Unit

            // The callback receives true when the text passes, not when an error is shown.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val valid = validate(validator, errorLabel, errorMessage)
                errorStateChanged(valid)
            }
        }
    )
}

fun EditText.setupValidator(
    validator: (String) -> Boolean,
    errorLabel: TextInputLayout,
    errorMessage: () -> Int,
    errorStateChanged: (Boolean) -> Unit = {}
) {
    // The resource id is turned into a string once, here, so every later edit reuses that same
    // message.
    setupValidator(validator, errorLabel, context.getString(errorMessage()), errorStateChanged)
}

fun EditText.showSoftKeyboard() {
    if (requestFocus()) {
        val inputMethodManager =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.toggleSoftInput(0, 0)
    }
}

fun EditText.validate(
    validator: (String) -> Boolean,
    errorLabel: TextInputLayout,
    errorMessage: String
): Boolean =
    if (isValid(validator)) {
        errorLabel.error = null
        errorLabel.isErrorEnabled = false
        true
    } else {
        errorLabel.error = errorMessage
        errorLabel.isErrorEnabled = true
        false
    }
