/*
 * Single boolean query, isReady, that each implementer answers from its own state.
 */
package com.rennevex.parrotone.completeprivateprofile;

public interface ReadyCheck {
    boolean isReady();
}
