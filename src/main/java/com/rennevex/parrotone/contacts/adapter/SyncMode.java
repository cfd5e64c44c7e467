/*
 * Enum of two constants, Async and Sync, with ordinals 0 and 1.
 */
package com.rennevex.parrotone.contacts.adapter;

public enum SyncMode {
    Async,
    Sync;
}
