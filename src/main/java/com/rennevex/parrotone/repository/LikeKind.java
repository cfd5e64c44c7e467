/*
 * Two like directions, each carrying a fixed lowercase string that getValue returns.
 */
package com.rennevex.parrotone.repository;

public enum LikeKind {
    MyLiker("my_liker"),
    MyLiking("my_liking");

    private final String value;
    LikeKind(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}
