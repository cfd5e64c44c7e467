/*
 * Throwable that ErrorMapper returns for 422 responses whose message contains this same text.
 */
package com.rennevex.parrotone.api;

public final class NoMatchingInvitationException extends Throwable {

    public NoMatchingInvitationException() {
        super("No matching invitations was found");
    }
}
