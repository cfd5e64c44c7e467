/*
 * Callback reporting that something ended, with a success flag and a message.
 */
package com.rennevex.parrotone.completeprivateprofile;

public interface FinishListener {
    public void onFinished(boolean success, String message);
}
