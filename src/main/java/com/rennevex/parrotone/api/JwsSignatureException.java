/*
 * Throwable that ErrorMapper returns for 401 responses whose whole message equals this text,
 * ignoring case.
 */
package com.rennevex.parrotone.api;

public final class JwsSignatureException extends Throwable {

    public JwsSignatureException() {
        super("JWSError JWSInvalidSignature");
    }
}
