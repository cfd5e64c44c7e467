/*
 * Four categories of request failure: timeout, connection, unknown and server.
 */
package com.rennevex.parrotone.api;

public enum ErrorKind {
    Timeout,
    Connection,
    Unknown,
    Server
}
