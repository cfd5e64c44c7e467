/*
 * Enumerates six purchase plans, person and company for three, six and twelve months, each
 * carrying its fixed product id string.
 */
package com.rennevex.parrotone.ui.premium.buy;

public enum BuyPlan {
    PersonThree("person_3_months"),
    PersonSix("person_6_months"),
    PersonTwelve("person_12_months"),
    CompanyThree("company_3_months"),
    CompanySix("company_6_months"),
    CompanyTwelve("company_12_months");

    private final String productId;

    BuyPlan(String productId) {
        this.productId = productId;
    }

    public final String getProductId() {
        return this.productId;
    }
}
