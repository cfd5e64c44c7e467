/*
 * Two observation states, each carrying the snake_case string getValue returns, such as
 * not_observed.
 */
package com.rennevex.parrotone.ui.contacts.details;

public enum ObservedStatus {
    Observed("observed"),
    NotObserved("not_observed")
    ;

    private final String value;

    ObservedStatus(String value) {
        this.value = value;
    }

    public final String getValue() { return this.value; }
}
