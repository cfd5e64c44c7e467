/*
 * Country row model that is searched, sorted and identified by country name alone.
 */
package com.rennevex.parrotone.items

import com.rennevex.parrotone.base.SearchViewModel
import com.rennevex.parrotone.contacts.adapter.ListItem

data class CountryDialCodeListItem(val countryName: String, val countryCode: String, val countryDialCode: String) : SearchViewModel.Searchable<CountryDialCodeListItem>,
        ListItem {

    override fun getIdentifier() = countryName
    /**
     * This is a case-insensitive substring match, and a null filter becomes empty, so null matches
     * every country.
     */
    override fun matches(filter: String?): Boolean = countryName.contains(filter ?: "", true)
    override fun compareTo(other: CountryDialCodeListItem): Int = countryName.compareTo(other.countryName)
}
