/*
 * Holds a company contact's address, phone and website as plain strings for the details screen,
 * filled field by field from a CompanyProfileDetails through the secondary constructor.
 */
package com.rennevex.parrotone.ui.contacts.details.info

import com.rennevex.parrotone.ui.contacts.details.CompanyProfileDetails

data class CompanyDetailsInfo (
    val city: String,
    val country: String,
    val postalCode: String,
    val street: String,
    val apartmentNumber: String,
    val phone: String,
    val website: String
) : ContactDetailsInfo() {
    /**
     * Maps the profile's address-prefixed fields onto the shorter names used by this screen.
     */
    constructor(company: CompanyProfileDetails): this(
        city = company.addressCity,
        country = company.addressCountry,
        postalCode = company.addressPostalCode,
        street = company.addressStreet,
        apartmentNumber = company.addressApartmentNumber,
        phone = company.phoneNumber,
        website = company.website
    )
}
