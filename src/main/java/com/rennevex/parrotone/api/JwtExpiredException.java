/*
 * Throwable that ErrorMapper returns for 401 responses whose whole message equals "JWT expired",
 * ignoring case.
 */
package com.rennevex.parrotone.api;

public final class JwtExpiredException extends Throwable {

    public JwtExpiredException() {
        super("JWT expired");
    }
}
