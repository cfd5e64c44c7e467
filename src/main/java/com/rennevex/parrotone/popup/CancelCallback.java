/*
 * Adds a cancel hook; implementers must still supply the inherited onComplete.
 */
package com.rennevex.parrotone.popup;

public interface CancelCallback extends Callback
{
    void onCancel();
}
