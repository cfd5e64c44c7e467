/*
 * Two block states, each carrying the snake_case string getValue returns, such as not_blocked.
 */
package com.rennevex.parrotone.ui.contacts.details;

public enum BlockStatus {
    Blocked("blocked"),
    NotBlocked("not_blocked")
    ;

    private final String value;

    BlockStatus(String value) {
        this.value = value;
    }

    public final String getValue() { return this.value; }
}
