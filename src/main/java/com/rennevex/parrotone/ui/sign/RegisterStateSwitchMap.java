/*
 * Table indexed by RegisterState ordinal that gives three states the case numbers 1 to 3, filled
 * once when the class is initialised.
 */
package com.rennevex.parrotone.ui.sign;

import com.rennevex.parrotone.models.RegisterState;

// Ordinal lookup table for switches over RegisterState.
public final class RegisterStateSwitchMap {
    /**
     * Sized to the full constant count so every ordinal is a valid index. A state not set below
     * keeps 0.
     */
    public static final int[] $SwitchMap$com$rennevex$parrotone$models$RegisterState = new int[RegisterState.values().length];

    static {
        // Indexing by ordinal() keeps the table right if RegisterState constants are reordered.
        $SwitchMap$com$rennevex$parrotone$models$RegisterState[RegisterState.FULL_REGISTERED.ordinal()] = 1;
        $SwitchMap$com$rennevex$parrotone$models$RegisterState[RegisterState.BACKEND_REGISTERED.ordinal()] = 2;
        $SwitchMap$com$rennevex$parrotone$models$RegisterState[RegisterState.FIREBASE_REGISTERED.ordinal()] = 3;
    }
}
