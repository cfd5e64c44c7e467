/*
 * Profile gender constants, each paired with the exact string that toEnumGenderOrDefault compares
 * against when parsing.
 */
package com.rennevex.parrotone.ui.contacts.details;

/**
 * getValue returns lowercase strings, with Unknown mapping to "unknown".
 */
public enum ProfileGender {
    Unknown("unknown"),
    Male("male"),
    Female("female")
    ;

    private final String value;

    ProfileGender(String value) {
        this.value = value;
    }

    public final String getValue() { return this.value; }
}
