/*
 * LongSource implementation that returns its private Long field, which is null until it is
 * assigned.
 */
package com.rennevex.parrotone.managers.thread;

public final class LongValue implements com.rennevex.parrotone.managers.thread.LongSource {
    private Long value;

    @Override
    public Long getValue() {
        return this.value;
    }
}
