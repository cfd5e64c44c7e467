package com.rennevex.parrotone.text;

/**
 * Ignores the result by default; subclasses override onEnded to react to it.
 */
public abstract class EmptyResultCallback implements com.takusemba.spotlight.OnTargetStateChangedListener<com.takusemba.spotlight.target.CustomTarget> {
    @Override
    public void onStarted(com.takusemba.spotlight.target.CustomTarget result) {

    }
}
