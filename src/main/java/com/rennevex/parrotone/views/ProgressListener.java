/*
 * A progress display that can be set to a value, started and finished, and asked whether it is
 * animating.
 */
package com.rennevex.parrotone.views;

public interface ProgressListener {
    public void setProgress(int value);
    public void start();
    public boolean isAnimating();
    public void finish();
}
