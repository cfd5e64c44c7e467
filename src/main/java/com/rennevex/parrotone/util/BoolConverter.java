/*
 * Turns a boolean into an int flag, where true gives 1 and false gives 0.
 */
package com.rennevex.parrotone.util;

public final class BoolConverter {

    public static final int toInt(boolean newProperty) {
        return newProperty ? 1 : 0;
    }
}
