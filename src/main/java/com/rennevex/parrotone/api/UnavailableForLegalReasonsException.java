/*
 * Throwable that ErrorMapper returns for the blacklisted-account status code, whatever the message
 * text.
 */
package com.rennevex.parrotone.api;

public final class UnavailableForLegalReasonsException extends Throwable {
    public UnavailableForLegalReasonsException() {
        super("Unavailable For Legal Reasons, Blacklisted account");
    }
}
