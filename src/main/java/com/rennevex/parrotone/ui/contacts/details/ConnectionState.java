/*
 * Three connection states whose getValue ints 0, 1, 2 happen to equal each constant's ordinal.
 */
package com.rennevex.parrotone.ui.contacts.details;

public enum ConnectionState {
    NONE(0),
    PENDING(1),
    FRIEND(2)
    ;

    private final int value;

    ConnectionState(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }
}
