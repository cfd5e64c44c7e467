/*
 * Shows a searchable country list and hands the picked entry back to whoever started it for a
 * result. On create it reads the country_data string array, sorts it with a locale-aware collator,
 * splits each entry on ';' into name, country code and dial code lists, and passes them to
 * CountryCodeViewModel. The adapter is fed by two LiveData streams: the full list built by the
 * view model and the filtered results of search phrases. When the adapter reports a pick through
 * onProfileResult, the name, code and dial code go into a RESULT_OK intent and the screen closes.
 */
package com.rennevex.parrotone.ui.picker.countryCode

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView

import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.rennevex.parrotone.ViewIds
import com.rennevex.parrotone.base.BaseActivity
import com.rennevex.parrotone.items.CountryDialCodeAdapter
import com.rennevex.parrotone.items.CountryDialCodeListItem
import com.rennevex.parrotone.items.ProfileListener
import com.rennevex.parrotone.util.showSnackbar
import com.rennevex.parrotone.views.MemorySafeRecyclerView
import com.rennevex.parrotone.views.SearchBar
import com.rennevex.parrotone.views.TitleListener

import java.text.Collator
import java.util.Collections
import java.util.Locale

import com.hachi.parrotone.R

class CountryCodePickerActivity : BaseActivity(), ProfileListener, TitleListener {

    companion object Launcher {
        fun launch(activity: Activity, requestCode: Int, onlyCities: Boolean) {
            val intent = Intent(activity, CountryCodePickerActivity::class.java)
            // The same "onlyCities" key is read back by isOnlyCities and passed to the adapter.
            intent.putExtra("onlyCities", onlyCities)
            activity.startActivityForResult(intent, requestCode)
        }
        fun launchFromFragment(fragment: Fragment, requestCode: Int, onlyCities: Boolean = false) {
            val intent = fragment.context?.let {
                Intent(it, CountryCodePickerActivity::class.java).apply {
                    putExtra("onlyCities", onlyCities)
                }
            }
            fragment.startActivityForResult(intent, requestCode)
        }

        fun startForResultFromFragment(fragment: Fragment, requestCode: Int) = launchFromFragment(fragment, requestCode)
    }

    /**
     * viewModelFactory is lateinit, so it must be assigned before this is first read in
     * setupAdapter during onCreate, or an UninitializedPropertyAccessException is thrown.
     */
    private val viewModel: CountryCodeViewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(CountryCodeViewModel::class.java)
    }
    private lateinit var codeListAdapter: CountryDialCodeAdapter

    lateinit var viewModelFactory: ViewModelProvider.Factory

    override fun shouldApplyTheme(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_country_code_picker)

        // This must run before setupListeners, because it initializes codeListAdapter, which the
        // observers there submit to.
        setupAdapter()

        setupListeners()
    }

    private fun setupAdapter() {
        codeListAdapter = CountryDialCodeAdapter(this, isOnlyCities())
        findViewById<MemorySafeRecyclerView>(ViewIds.countries_rv).adapter = codeListAdapter

        val countryData = parseCountryData()
        viewModel.setCountryData(countryData)
    }

    private fun setupListeners() {
        findViewById<ImageView>(ViewIds.back_button).setOnClickListener { onBackPressed() }

        // Both streams submit to the same adapter, so the last value posted wins: the full list
        // after setCountryData, then the filtered list after each search.
        viewModel.transformedCountries.observe(this) { codeListAdapter.submitList(it) }
        viewModel.countriesLiveData.observe(this) { codeListAdapter.submitList(it) }

        findViewById<SearchBar>(ViewIds.search_bar).setSearchListener(this)
    }

    private fun parseCountryData(): List<List<String>> {
        val countryNameList: MutableList<String> = mutableListOf()
        val countryDialList: MutableList<String> = mutableListOf()
        val countryCodeList: MutableList<String> = mutableListOf()

        val countryData = resources.getStringArray(R.array.country_data).toMutableList()
        // depending on application language proper Locale, local collator and strength must be set
        val countryLocale = if (Locale.getDefault().language == Locale(getString(R.string.locale_poland_language)).language) {
                                Locale("pl", "PL")
                            } else {
                                Locale("en", "GB")
                            }
        val collator = Collator.getInstance(countryLocale).apply {
            // PRIMARY strength ignores case and accent differences, so "Åland" and "aland" compare
            // as equal letters.
            strength = Collator.PRIMARY
        }
        // sort parsed data by countries names
        Collections.sort(countryData, collator)

        // Whole "name;code;dial" strings were sorted, so the order is set by the name first. For
        // "Poland;PL;+48" the fields become name "Poland", code "PL" and dial "+48". A field
        // missing from an entry is skipped, so that list gets no element for it.
        countryData.forEach {
            val data = it.split(";")

            data.getOrNull(0)?.trim()?.let { name -> countryNameList.add(name) }
            data.getOrNull(1)?.trim()?.let { countryCode ->  countryCodeList.add(countryCode) }
            data.getOrNull(2)?.trim()?.let { dialCode -> countryDialList.add(dialCode) }
        }

        // The order is name, dial, code, which differs from the parse order; CountryCodeViewModel
        // reads index 2 as the country code and index 1 as the dial code.
        return listOf(countryNameList, countryDialList, countryCodeList)
    }

    private fun isOnlyCities(): Boolean {
        // If the extra is missing, the result is false, so the full list is shown.
        return intent?.getBooleanExtra("onlyCities", false) ?: false
    }

    private fun displaySnackbar(@StringRes message: Int) {
        val layout = findViewById<ConstraintLayout>(ViewIds.root)
        layout.showSnackbar(message)
    }

    override fun showErrorMessage(@StringRes message: Int) {
        displaySnackbar(message)
    }

    override fun onSearchPhraseChanged(phrase: String) {
        viewModel.search(phrase)
    }

    override fun onProfileResult(data: CountryDialCodeListItem) {
        val result = Intent().apply {
            putExtra("countryNameExtra", data.countryName)
            putExtra("countryCodeExtra", data.countryCode)
            putExtra("countryDialCodeExtra", data.countryDialCode)
        }
        // The result is set before onBackPressed finishes the activity, so the caller receives
        // these extras.
        setResult(Activity.RESULT_OK, result)

        onBackPressed()
    }

    override fun onSearchCleared() { }

}
