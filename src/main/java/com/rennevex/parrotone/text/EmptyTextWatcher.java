/*
 * Gives beforeTextChanged and afterTextChanged empty bodies, so a subclass has to implement only
 * onTextChanged.
 */
package com.rennevex.parrotone.text;

import android.text.Editable;
import android.text.TextWatcher;

public abstract class EmptyTextWatcher implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
