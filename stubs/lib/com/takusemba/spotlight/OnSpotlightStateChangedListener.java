// Stand-in for Spotlight's OnSpotlightStateChangedListener (see Spotlight.java).
package com.takusemba.spotlight;

public interface OnSpotlightStateChangedListener {
    void onStarted();

    void onEnded();
}
