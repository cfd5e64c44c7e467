package com.rennevex.parrotone.text;

/**
 * Gives b an empty body, so subclasses override only what they need.
 */
public abstract class EmptyCallback implements g.h.a.c {
    @Override
    public void b() {

    }
}
