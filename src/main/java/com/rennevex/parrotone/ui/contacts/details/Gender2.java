package com.rennevex.parrotone.ui.contacts.details;

/**
 * getValue returns lowercase strings, with Unknown mapping to "unknown".
 */
public enum Gender2 {
    Unknown("unknown"),
    Male("male"),
    Female("female")
    ;

    private final String value;

    Gender2(String value) {
        this.value = value;
    }

    public final String getValue() { return this.value; }
}
