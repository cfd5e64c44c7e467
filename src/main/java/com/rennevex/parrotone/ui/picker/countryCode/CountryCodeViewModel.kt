/*
 * Turns three parallel country lists into list items and publishes both the full list and the
 * search results as LiveData. setCountryData posts the lists; switchMap builds one
 * CountryDialCodeListItem per name, registers the items with SearchViewModel as searchable, and
 * emits them. onResults posts each search outcome to countriesLiveData.
 */
package com.rennevex.parrotone.ui.picker.countryCode

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.MutableLiveData

import com.rennevex.parrotone.base.SearchViewModel
import com.rennevex.parrotone.items.CountryDialCodeListItem
import timber.log.Timber

class CountryCodeViewModel : SearchViewModel<CountryDialCodeListItem>() {

    private val mutableCountries = MutableLiveData<List<CountryDialCodeListItem>>()
    private val mutableCountryData = MutableLiveData<List<List<String>>>()

    fun setCountryData(countryData: List<List<String>>) {
        // With fewer than three lists, indexes 1 or 2 would fail in switchMap, so such input is
        // logged and dropped.
        if (countryData.size < 3) {
            Timber.i("Wrong country data set, size = [${countryData.size}]")
            return
        }

        mutableCountryData.postValue(countryData)
    }

    val countriesLiveData: LiveData<List<CountryDialCodeListItem>>
        get() {
            return mutableCountries
        }

    val transformedCountries: LiveData<List<CountryDialCodeListItem>> = Transformations.switchMap(mutableCountryData) { countryData ->
        val returnList = MutableLiveData<List<CountryDialCodeListItem>>()
        val items: MutableList<CountryDialCodeListItem> = mutableListOf()

        for (i in 0 until countryData[0].size) {
            // The loop length follows the name list. Index 0 is the name, 2 the country code and 1
            // the dial code.
            items.add(
                CountryDialCodeListItem(countryData[0][i], countryData[2][i], countryData[1][i])
            )
        }
        // pass items to parent so they can be searched
        setSearchableItems(items)
        returnList.postValue(items)

        return@switchMap returnList
    }

    override fun onResults(results: List<CountryDialCodeListItem>) {
        mutableCountries.postValue(results)
    }
}
