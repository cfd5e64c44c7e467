package com.rennevex.parrotone.text;

/**
 * Ignores the result by default; subclasses override a to react to it.
 */
public abstract class EmptyResultCallback implements g.h.a.d<g.h.a.i.b> {
    @Override
    public void a(g.h.a.i.b result) {

    }
}
