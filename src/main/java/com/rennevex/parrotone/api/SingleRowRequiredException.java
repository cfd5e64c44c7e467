/*
 * Throwable that ErrorMapper returns for 406 responses reporting zero rows where exactly one row
 * was required.
 */
package com.rennevex.parrotone.api;

public final class SingleRowRequiredException extends Throwable {

    public SingleRowRequiredException() {
        super("Results contain 0 rows, application/vnd.pgrst.object+json requires 1 row");
    }
}
