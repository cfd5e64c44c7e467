/*
 * Throwable that ErrorMapper returns for 402 responses whose message contains this same text.
 */
package com.rennevex.parrotone.api;

public final class PremiumRequiredException extends Throwable {

    public PremiumRequiredException() {
        super("Unavailable For Non Premium Users");
    }
}
