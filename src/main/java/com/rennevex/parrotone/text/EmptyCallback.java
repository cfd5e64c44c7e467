package com.rennevex.parrotone.text;

/**
 * Gives onEnded an empty body, so subclasses override only what they need.
 */
public abstract class EmptyCallback implements com.takusemba.spotlight.OnSpotlightStateChangedListener {
    @Override
    public void onEnded() {

    }
}
