/*
 * Throwable that ErrorMapper returns for 422 responses whose message contains this same text.
 */
package com.rennevex.parrotone.api;

public final class CommentMissingException extends Throwable {

    public CommentMissingException() {
        super("Missing or expired comment");
    }
}
