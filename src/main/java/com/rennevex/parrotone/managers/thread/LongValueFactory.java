/*
 * Dagger factory whose get builds a fresh LongValue on every call. getInstance hands out one
 * shared factory, which is possible because the factory holds no state.
 */
package com.rennevex.parrotone.managers.thread;

public final class LongValueFactory implements dagger.internal.Factory<LongValue> {

    private static final LongValueFactory INSTANCE = new LongValueFactory();

    public LongValueFactory() {
    }

    public static LongValueFactory getInstance() {
        return INSTANCE;
    }

    @Override
    public LongValue get() {
        return new LongValue();
    }
}
