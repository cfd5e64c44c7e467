/*
 * Throwable carrying the fixed message "Block already exists", returned by ErrorMapper for
 * matching 422 responses.
 */
package com.rennevex.parrotone.api;

public final class BlockExistsException extends Throwable {

    public BlockExistsException() {
        super("Block already exists");
    }
}
