/*
 * Throwable that ErrorMapper returns for 404 responses whose message contains "invalid image id".
 */
package com.rennevex.parrotone.api;

public final class InvalidImageIdException extends Throwable {

    public InvalidImageIdException() {
        super("invalid image id");
    }
}
