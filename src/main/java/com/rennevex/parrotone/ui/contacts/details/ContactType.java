/*
 * Three contact kinds, each paired with the lowercase string getValue returns, e.g. Company gives
 * company.
 */
package com.rennevex.parrotone.ui.contacts.details;

public enum ContactType {
    Unknown("unknown"),
    Person("person"),
    Company("company")
    ;

    private final String value;

    ContactType(String value) {
        this.value = value;
    }

    public final String getValue() { return this.value; }
}
