/*
 * A MessageItem whose constructor arguments are fixed, so every instance starts identical.
 */
package com.rennevex.parrotone.items;

public final class EphemeralSection extends MessageItem {
    public EphemeralSection() {
        super(7, 0, "ephemeral", 0L, "", false, "", 0L);
    }
}
