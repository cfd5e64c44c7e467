/*
 * Holds a company's address, contact details and description as the company variant of the sealed
 * ProfileInfo.
 */
package com.rennevex.parrotone.ui.profile.info

data class CompanyData(
        val city : String,
        val country : String,
        val postalCode : String,
        val street : String,
        val buildingNr : String,
        val email: String,
        val phone: String,
        val www: String,
        val dsc : String
) :ProfileInfo()
