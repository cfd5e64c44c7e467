/*
 * Throwable that ErrorMapper returns for 422 responses whose message contains "Missing
 * friendship".
 */
package com.rennevex.parrotone.api;

public final class MissingFriendshipException extends Throwable {

    public MissingFriendshipException() {
        super("Missing friendship");
    }
}
