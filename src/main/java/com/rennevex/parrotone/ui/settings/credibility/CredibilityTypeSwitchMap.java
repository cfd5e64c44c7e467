package com.rennevex.parrotone.ui.settings.credibility;

import com.rennevex.parrotone.credibility.CredibilityItem;

// Ordinal lookup table for switches over CredibilityItem.Type.
public final class CredibilityTypeSwitchMap {
    /**
     * One slot per CredibilityItem.Type ordinal. Types not listed below read as 0.
     */
    public static final int[] $SwitchMap$com$rennevex$parrotone$credibility$CredibilityItem$Type = new int[CredibilityItem.Type.values().length];

    static {
        // Email is 1, Phone is 2, Google is 3 and Facebook is 4. These case numbers stay the same
        // even if the enum order changes.
        $SwitchMap$com$rennevex$parrotone$credibility$CredibilityItem$Type[CredibilityItem.Type.Email.ordinal()] = 1;
        $SwitchMap$com$rennevex$parrotone$credibility$CredibilityItem$Type[CredibilityItem.Type.Phone.ordinal()] = 2;
        $SwitchMap$com$rennevex$parrotone$credibility$CredibilityItem$Type[CredibilityItem.Type.Google.ordinal()] = 3;
        $SwitchMap$com$rennevex$parrotone$credibility$CredibilityItem$Type[CredibilityItem.Type.Facebook.ordinal()] = 4;
    }

}
