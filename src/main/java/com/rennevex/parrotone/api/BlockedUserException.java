/*
 * Throwable that ErrorMapper returns for 403 responses whose message contains "You blocked this
 * user".
 */
package com.rennevex.parrotone.api;

public final class BlockedUserException extends Throwable {

    public BlockedUserException() {
        super("You blocked this user");
    }
}
