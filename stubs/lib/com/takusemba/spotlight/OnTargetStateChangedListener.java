// Stand-in for Spotlight's OnTargetStateChangedListener (see Spotlight.java).
package com.takusemba.spotlight;

public interface OnTargetStateChangedListener<T> {
    void onStarted(T target);

    void onEnded(T target);
}
