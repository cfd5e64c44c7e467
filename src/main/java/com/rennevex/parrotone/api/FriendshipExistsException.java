/*
 * Throwable that ErrorMapper returns for 422 responses whose message contains "Friendship already
 * exists".
 */
package com.rennevex.parrotone.api;

public final class FriendshipExistsException extends Throwable {

    public FriendshipExistsException() {
        super("Friendship already exists");
    }
}
