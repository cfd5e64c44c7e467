package com.rennevex.parrotone.ui.settings.credibility;

import com.rennevex.parrotone.items.IncreaseCredibilityMethod.CredibilityMethodType;

// Ordinal lookup table for switches over the credibility method types.
public final class CredibilityTypeSwitchMap {
    /**
     * One slot per CredibilityMethodType ordinal. Types not listed below read as 0.
     */
    public static final int[] $SwitchMap$com$rennevex$parrotone$credibility$CredibilityItem$Type = new int[CredibilityMethodType.values().length];

    static {
        // Email is 1, Phone is 2, Google is 3 and Facebook is 4. These case numbers stay the same
        // even if the enum order changes.
        $SwitchMap$com$rennevex$parrotone$credibility$CredibilityItem$Type[CredibilityMethodType.Email.ordinal()] = 1;
        $SwitchMap$com$rennevex$parrotone$credibility$CredibilityItem$Type[CredibilityMethodType.Phone.ordinal()] = 2;
        $SwitchMap$com$rennevex$parrotone$credibility$CredibilityItem$Type[CredibilityMethodType.Google.ordinal()] = 3;
        $SwitchMap$com$rennevex$parrotone$credibility$CredibilityItem$Type[CredibilityMethodType.Facebook.ordinal()] = 4;
    }

}
