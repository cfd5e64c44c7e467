/*
 * Lists the four sign-up gender choices. Each constant keeps the final label passed to its
 * constructor, and getLabel hands that label back unchanged.
 */
package com.rennevex.parrotone.ui.sign.gender;

/**
 * Gender choices, each with a lower-case text label. The switch maps in this package index by
 * ordinal, so reordering constants changes their entries.
 */
public enum SignUpGender {
    MALE("male"),
    FEMALE("female"),
    COMPANY("company"),
    NONE("none");

    private final String label;

    SignUpGender(String label) {
        this.label = label;
    }

    /**
     * Returns the fixed lower-case label, for example "company" for COMPANY.
     */
    public final String getLabel() {
        return label;
    }
}
