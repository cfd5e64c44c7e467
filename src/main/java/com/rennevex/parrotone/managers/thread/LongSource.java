/*
 * Supplies a nullable Long through getValue; LongValue is one implementation.
 */
package com.rennevex.parrotone.managers.thread;

public interface LongSource {
    public Long getValue();
}
