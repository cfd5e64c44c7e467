/*
 * Builds ordinal-indexed lookup tables that map BuyPremiumMessage and BuyPlan values to case
 * numbers.
 */
package com.rennevex.parrotone.ui.premium.buy;

import com.rennevex.parrotone.models.dto.BuyPremiumMessage;

public final class BuyPremiumMessageMapping {
    public static final int[] WhenMappings;
    public static final int[] BuyPlanWhenMappings;

    static {
        // Success maps to 1 and Failed to 2. Any entry not set here stays 0, the array default.
        int[] mapping = new int[BuyPremiumMessage.values().length];
        WhenMappings = mapping;
        mapping[BuyPremiumMessage.Success.ordinal()] = 1;
        WhenMappings[BuyPremiumMessage.Failed.ordinal()] = 2;
        // Plan cases are grouped by length, not by declaration order: PersonThree is 1 and
        // CompanyThree is 2, then the six-month plans are 3 and 4 and the twelve-month plans are 5
        // and 6.
        BuyPlanWhenMappings = new int[BuyPlan.values().length];
        BuyPlanWhenMappings[BuyPlan.PersonThree.ordinal()] = 1;
        BuyPlanWhenMappings[BuyPlan.CompanyThree.ordinal()] = 2;
        BuyPlanWhenMappings[BuyPlan.PersonSix.ordinal()] = 3;
        BuyPlanWhenMappings[BuyPlan.CompanySix.ordinal()] = 4;
        BuyPlanWhenMappings[BuyPlan.PersonTwelve.ordinal()] = 5;
        BuyPlanWhenMappings[BuyPlan.CompanyTwelve.ordinal()] = 6;
    }
}
