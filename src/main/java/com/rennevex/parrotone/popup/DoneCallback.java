/*
 * Adds an onDone hook; implementers must still supply the inherited onComplete.
 */
package com.rennevex.parrotone.popup;

public interface DoneCallback extends Callback
{
    void onDone();
}
