/*
 * An IntegerListItem with no state of its own, always built with value 1.
 */
package com.rennevex.parrotone.items;

public final class DefaultSection extends IntegerListItem {
    public DefaultSection() {
        super(1);
    }
}
