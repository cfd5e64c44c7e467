/*
 * Throwable with the message "invalid_user", returned by ErrorMapper for 403 responses containing
 * that text.
 */
package com.rennevex.parrotone.api;

public final class InvalidUserException extends Throwable {

    public InvalidUserException() {
        super("invalid_user");
    }
}
