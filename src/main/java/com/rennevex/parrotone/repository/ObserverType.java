/*
 * Enum of two observer kinds, each holding a fixed string that getValue returns unchanged.
 */
package com.rennevex.parrotone.repository;

public enum ObserverType {
    MyObserver("my_observator"),
    MyObservation("my_observation");

    private final String value;

    private ObserverType(String value) {
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }
}
