/*
 * An IntegerListItem built with the fixed value 0 that also holds one immutable enabled flag.
 */
package com.rennevex.parrotone.items;

public final class BooleanSection extends IntegerListItem {
    private final boolean enabled;

    public final boolean getEnabled() {
        return this.enabled;
    }

    public BooleanSection(boolean enabled) {
        super(0);
        this.enabled = enabled;
    }
}
