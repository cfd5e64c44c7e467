/*
 * Declares one no-argument callback, refresh, for implementers to run on demand.
 */
package com.rennevex.parrotone.base;

public interface Refreshable {
    public void refresh();
}
