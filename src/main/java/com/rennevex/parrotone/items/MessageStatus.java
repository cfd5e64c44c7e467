/*
 * Message states, each holding an int code that matches its ordinal, 0 through 3.
 */
package com.rennevex.parrotone.items;

public enum  MessageStatus {
    MESSAGE_SENT(0),
    MESSAGE_DELIVERED(1),
    MESSAGE_READ(2),
    MESSAGE_ERROR(3);

    private final int code;

    public final int getCode() {
        return this.code;
    }

    private MessageStatus(final int code) {
        this.code = code;
    }
}
