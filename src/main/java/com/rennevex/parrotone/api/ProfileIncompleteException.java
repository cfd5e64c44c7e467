/*
 * Throwable with a key message, returned for 417 responses containing "Profile is not completed".
 */
package com.rennevex.parrotone.api;

public final class ProfileIncompleteException extends Throwable {

    public ProfileIncompleteException() {
        super("profile_is_not_completed_throwable");
    }
}
