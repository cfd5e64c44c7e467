/*
 * Adds an onFailure hook alongside the onComplete inherited from Callback.
 */
package com.rennevex.parrotone.popup;

public interface FailureCallback extends Callback
{
    void onFailure();
}
