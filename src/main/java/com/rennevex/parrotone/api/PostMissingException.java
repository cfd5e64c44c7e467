/*
 * Throwable that ErrorMapper returns for 422 responses whose message contains "Missing or expired
 * post".
 */
package com.rennevex.parrotone.api;

public final class PostMissingException extends Throwable {

    public PostMissingException() {
        super("Missing or expired post");
    }
}
