/*
 * Displays either a person's or a company's contact details, which arrive as a serializable intent
 * extra. start stores the ContactDetailsInfo under a fixed key, and initialize reads it back and
 * hands it to the view model. The observer registered in observeDetails fills the form that
 * matches the concrete type and switches which layout is shown. On re-creation the intent is read
 * again, but setDetails ignores an equal value while the observer still receives the stored one.
 * Window insets are applied to the toolbar padding and to the scroll view margin.
 */
package com.rennevex.parrotone.ui.contacts.details.info

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ScrollView
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.rennevex.parrotone.ViewIds
import com.rennevex.parrotone.base.BaseActivity
import com.rennevex.parrotone.ui.contacts.details.Gender
import com.rennevex.parrotone.ui.webview.WebViewActivity
import com.rennevex.parrotone.util.hide
import com.rennevex.parrotone.util.setVisible
import com.rennevex.parrotone.util.show
import com.rennevex.parrotone.util.showSnackbar
import com.google.android.material.textfield.TextInputEditText
import com.hachi.parrotone.R
import javax.inject.Inject

class ContactDetailsInfoActivity : BaseActivity() {

    /**
     * The view model is created on first access, which happens in observeDetails, so
     * viewModelFactory must already be injected by then; reading an unset lateinit property
     * throws.
     */
    private val viewModel: ContactDetailsInfoViewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(ContactDetailsInfoViewModel::class.java)
    }


    @Inject internal lateinit var viewModelFactory: ViewModelProvider.Factory


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contact_details_info)
        observeDetails()
        initialize()
    }


    /**
     * Returns null when the extra is missing or is not a ContactDetailsInfo, because the safe cast
     * yields null instead of throwing; the key must match the one written in start.
     */
    private fun readContactDetailsInfo(): ContactDetailsInfo? {
        return intent.getSerializableExtra("contactInfoDataKey") as? ContactDetailsInfo
    }


    /**
     * Writes every company field, empty strings included, then shows the company layout and hides
     * the person layout.
     */
    private fun showCompanyDetails(companyDetails: CompanyDetailsInfo) {
        findViewById<TextInputEditText>(ViewIds.COMPANY_INFO_CITY_INPUT).setText(companyDetails.city)
        findViewById<TextInputEditText>(ViewIds.COMPANY_INFO_COUNTRY_INPUT).setText(companyDetails.country)
        findViewById<TextInputEditText>(ViewIds.COMPANY_INFO_POSTAL_CODE_INPUT).setText(companyDetails.postalCode)
        findViewById<TextInputEditText>(ViewIds.COMPANY_INFO_STREET_INPUT).setText(companyDetails.street)
        findViewById<TextInputEditText>(ViewIds.COMPANY_INFO_APARTMENT_NUMBER_INPUT).setText(companyDetails.apartmentNumber)
        findViewById<TextInputEditText>(ViewIds.COMPANY_INFO_PHONE_NUMBER_INPUT).setText(companyDetails.phone)
        findViewById<TextInputEditText>(ViewIds.COMPANY_INFO_WEBSITE_INPUT).setText(companyDetails.website)
        // The company's website opens in the in-app web page screen, titled with its address.
        findViewById<TextInputEditText>(ViewIds.COMPANY_INFO_WEBSITE_INPUT).setOnClickListener {
            // A blank website does nothing on tap, so no empty page is opened.
            if (companyDetails.website.isNotBlank()) WebViewActivity.start(this, companyDetails.website, companyDetails.website)
        }
        findViewById<ConstraintLayout>(ViewIds.COMPANY_DETAILS_LAYOUT).setVisible(false)
        findViewById<ConstraintLayout>(ViewIds.COMPANY_DETAILS_LAYOUT).show()
        findViewById<ConstraintLayout>(ViewIds.PERSON_DETAILS_LAYOUT).hide()
    }


    /**
     * Writes the person fields, then shows the person layout and hides the company layout.
     */
    private fun showPersonDetails(personDetails: PersonDetailsInfo) {
        findViewById<TextInputEditText>(ViewIds.PERSON_INFO_FIRST_NAME_INPUT).setText(personDetails.firstName)
        findViewById<TextInputEditText>(ViewIds.PERSON_INFO_LAST_NAME_INPUT).setText(personDetails.lastName)
        findViewById<TextInputEditText>(ViewIds.PERSON_INFO_BIRTH_YEAR_INPUT).setText(personDetails.birthYear)
        // Only Male and Female have localized labels; any other Gender value leaves the field
        // empty.
        findViewById<TextInputEditText>(ViewIds.PERSON_INFO_GENDER_INPUT)
            .setText(when (personDetails.gender) {
                Gender.Male -> getString(R.string.contact_details_info_male)
                Gender.Female -> getString(R.string.contact_details_info_female)
                else -> ""
            })
        findViewById<ConstraintLayout>(ViewIds.PERSON_DETAILS_LAYOUT).setVisible(false)
        findViewById<ConstraintLayout>(ViewIds.PERSON_DETAILS_LAYOUT).show()
        findViewById<ConstraintLayout>(ViewIds.COMPANY_DETAILS_LAYOUT).hide()
    }


    /**
     * Chooses the form by the runtime type of each emitted value; a value of any other subclass is
     * ignored.
     */
    private fun observeDetails() {
        viewModel.details.observe(this, Observer { details ->
            when (details) {
                is PersonDetailsInfo ->
                    showPersonDetails(details)
                is CompanyDetailsInfo ->
                    showCompanyDetails(details)
            }
        })
    }


    /**
     * The toolbar becomes the action bar before the extra is loaded; without a valid extra the
     * view model stays empty and neither form is filled.
     */
    private fun initialize() {
        setSupportActionBar(findViewById(ViewIds.CONTACT_DETAILS_INFO_TOOLBAR))
        readContactDetailsInfo()?.let {
            viewModel.setDetails(it)
        }
    }


    private fun showErrorSnackbar(@StringRes message: Int) {
        findViewById<ConstraintLayout>(ViewIds.CONTACT_DETAILS_INFO_LAYOUT)
            .showSnackbar(message)
    }


    /**
     * Errors reported through the base activity appear as a snackbar anchored on the root layout.
     */
    override fun showErrorMessage(@StringRes message: Int) = showErrorSnackbar(message)

    /**
     * The top inset becomes the toolbar's top padding and the bottom inset becomes the scroll
     * view's bottom margin; for example, top 24 and bottom 48 give padding 24 and margin 48.
     */
    override fun onInsetsChanged(top: Int, bottom: Int) {
        findViewById<Toolbar>(ViewIds.CONTACT_DETAILS_INFO_TOOLBAR).updatePadding(top = top)
        findViewById<ScrollView>(ViewIds.CONTACT_DETAILS_SCROLL_VIEW).updateLayoutParams<ConstraintLayout.LayoutParams> {
            setMargins(0, 0, 0, bottom)
        }
    }


    companion object {
        /**
         * Used by other screens to open this one; the details travel as a serializable extra under
         * the key that readContactDetailsInfo expects.
         */
        fun start(context: Context, contactDetailsInfo: ContactDetailsInfo) {
            val intent = Intent(context, ContactDetailsInfoActivity::class.java)
            intent.putExtra("contactInfoDataKey", contactDetailsInfo)
            context.startActivity(intent)
        }
    }
}
