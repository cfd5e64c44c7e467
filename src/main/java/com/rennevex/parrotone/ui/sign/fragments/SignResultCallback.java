/*
 * Callback that receives a success flag and a message string.
 */
package com.rennevex.parrotone.ui.sign.fragments;

public interface SignResultCallback {

    void onResult(boolean result, String message);

}
