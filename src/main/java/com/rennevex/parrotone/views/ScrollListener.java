/*
 * Receives vertical scroll deltas and size changes; onSizeChanged takes height before width.
 */
package com.rennevex.parrotone.views;

public interface ScrollListener {
    public void onScrolled(int dy);
    public void onSizeChanged(int h, int w);
}
