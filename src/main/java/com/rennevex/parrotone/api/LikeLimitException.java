/*
 * Throwable that ErrorMapper returns for 422 responses reporting the once-per-24-hours like limit.
 */
package com.rennevex.parrotone.api;

public final class LikeLimitException extends Throwable {
    public LikeLimitException() {
        super("Non-premium user cannot like profile more than once per 24 hours");
    }
}
