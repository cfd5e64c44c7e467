/*
 * Throwable that ErrorMapper returns for 403 responses whose message contains this same text.
 */
package com.rennevex.parrotone.api;

public final class BlockedByUserException extends Throwable {

    public BlockedByUserException() {
        super("You was blocked by this user");
    }
}
