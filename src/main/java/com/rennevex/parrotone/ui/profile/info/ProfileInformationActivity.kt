/*
 * Shows the current account's profile and lets the user edit it, with a person form or a company
 * form depending on which data type the view model emits. onCreate sets the layout, disables the
 * account fields, hides both form groups and then subscribes to the view model. A successful
 * profileResult triggers loadProfileForm, and its Success in getFormState fills exactly one group.
 * The edit and save menu items flip the view model's expanded flag, which drives field visibility,
 * the description counter and which menu item shows. A save that succeeds collapses the form
 * again, and a country picked in CountryCodePickerActivity comes back through onActivityResult
 * into the view model, which also feeds postal code validation.
 */
package com.rennevex.parrotone.ui.profile.info

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import androidx.lifecycle.ViewModelProvider
import com.rennevex.parrotone.base.BaseActivity
import com.rennevex.parrotone.models.AccountType
import com.rennevex.parrotone.notifications.handleErrorWithDefaults
import com.rennevex.parrotone.repository.Resource
import com.rennevex.parrotone.ui.completeProfile.complete.PickedCountryData
import com.rennevex.parrotone.ui.picker.countryCode.CountryCodePickerActivity
import com.rennevex.parrotone.util.hide
import com.rennevex.parrotone.util.setOnClick
import com.rennevex.parrotone.util.setFieldsVisibility
import com.rennevex.parrotone.util.setupValidator
import com.rennevex.parrotone.util.show
import com.rennevex.parrotone.util.showSnackbar
import com.rennevex.parrotone.util.textValue
import com.rennevex.parrotone.validators.BirthYearValidator
import com.rennevex.parrotone.validators.FirstNameValidator
import com.rennevex.parrotone.validators.LastNameValidator
import com.rennevex.parrotone.validators.PostalCodeValidator
import com.rennevex.parrotone.validators.WebsiteValidator
import com.hachi.parrotone.R
import javax.inject.Inject
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.rennevex.parrotone.ViewIds

class ProfileInformationActivity : BaseActivity() {

    /**
     * Must be assigned before the lazy viewModel is first read in setupViews; otherwise lateinit
     * access throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Each view lookup runs once, on first read, and the result is cached, so none of these may be
     * touched before setContentView in onCreate.
     */
    private val toolbar by lazy { findViewById<Toolbar>(ViewIds.toolbar) }
    private val root by lazy { findViewById<View>(ViewIds.root) }
    private val scroll_view by lazy { findViewById<View>(ViewIds.scroll_view) }
    private val content_list by lazy { findViewById<ViewGroup>(ViewIds.content_list) }
    private val progress_bar by lazy { findViewById<View>(ViewIds.progress_bar) }
    private val user_profile_fields by lazy { findViewById<View>(ViewIds.user_profile_fields) }
    private val company_profile_fields by lazy { findViewById<View>(ViewIds.company_profile_fields) }
    private val first_name_til by lazy { findViewById<TextInputLayout>(ViewIds.first_name_til) }
    private val last_name_til by lazy { findViewById<TextInputLayout>(ViewIds.last_name_til) }
    private val birth_year_til by lazy { findViewById<TextInputLayout>(ViewIds.birth_year_til) }
    private val country_til by lazy { findViewById<TextInputLayout>(ViewIds.country_til) }
    private val postal_code_til by lazy { findViewById<TextInputLayout>(ViewIds.postal_code_til) }
    private val www_til by lazy { findViewById<TextInputLayout>(ViewIds.www_til) }
    private val email_til by lazy { findViewById<TextInputLayout>(ViewIds.email_til) }
    private val person_phone_number_til by lazy { findViewById<TextInputLayout>(ViewIds.person_phone_number_til) }
    private val company_email_til by lazy { findViewById<TextInputLayout>(ViewIds.company_email_til) }
    private val my_desc_til by lazy { findViewById<TextInputLayout>(ViewIds.my_desc_til) }
    private val first_name_et by lazy { findViewById<TextInputEditText>(ViewIds.first_name_et) }
    private val last_name_et by lazy { findViewById<TextInputEditText>(ViewIds.last_name_et) }
    private val birth_year_et by lazy { findViewById<TextInputEditText>(ViewIds.birth_year_et) }
    private val country_et by lazy { findViewById<TextInputEditText>(ViewIds.country_et) }
    private val postal_code_et by lazy { findViewById<TextInputEditText>(ViewIds.postal_code_et) }
    private val www_et by lazy { findViewById<TextInputEditText>(ViewIds.www_et) }
    private val town_et by lazy { findViewById<TextInputEditText>(ViewIds.town_et) }
    private val street_et by lazy { findViewById<TextInputEditText>(ViewIds.street_et) }
    private val building_nr_et by lazy { findViewById<TextInputEditText>(ViewIds.building_nr_et) }
    private val company_email_et by lazy { findViewById<TextInputEditText>(ViewIds.company_email_et) }
    private val phone_number_et by lazy { findViewById<TextInputEditText>(ViewIds.phone_number_et) }
    private val company_dsc_et by lazy { findViewById<TextInputEditText>(ViewIds.company_dsc_et) }
    private val email_et by lazy { findViewById<TextInputEditText>(ViewIds.email_et) }
    private val person_phone_number_et by lazy { findViewById<TextInputEditText>(ViewIds.person_phone_number_et) }
    private val my_desc_et by lazy { findViewById<TextInputEditText>(ViewIds.my_desc_et) }
    /**
     * Uses the activity as the ViewModelStoreOwner, so the same view model instance, with its
     * expanded flag and picked country, survives configuration changes.
     */
    private val viewModel: ProfileInfoViewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(ProfileInfoViewModel::class.java)
    }
    /**
     * These are the three account layouts disabled in setupViews; setFieldsVisibility receives
     * them together with the current expanded flag.
     */
    private val accountFieldIds = listOf(R.id.email_til, R.id.person_phone_number_til, R.id.company_email_til)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before setupViews and observeViewModel, because both read the lazy view
        // fields.
        setContentView(R.layout.activity_profile_information)
        setupViews()
        observeViewModel()
    }

    /**
     * Validity is read only from each layout's error-enabled flag, which the validators and
     * applyCountry toggle. Fields such as town, street or phone are not checked here.
     */
    private fun isCompanyFormValid(): Boolean {
        return country_til.isErrorEnabled().not() &&
            postal_code_til.isErrorEnabled().not() &&
            www_til.isErrorEnabled().not()
    }

    /**
     * The person form passes only when none of first name, last name or birth year has its error
     * flag set.
     */
    private fun isUserFormValid(): Boolean {
        return first_name_til.isErrorEnabled().not() &&
            last_name_til.isErrorEnabled().not() &&
            birth_year_til.isErrorEnabled().not()
    }

    private fun setupViews() {

        setSupportActionBar(toolbar)
        // Applies the current expanded state at once, so a recreated activity matches the view
        // model before the first LiveData emission arrives.
        content_list.setFieldsVisibility(viewModel.isExpanded(), accountFieldIds)

        // These account values stay read-only on this screen, but their text is still read back
        // and sent when the profile is saved.
        email_til.isEnabled = false
        person_phone_number_til.isEnabled = false
        company_email_til.isEnabled = false

        // Neither group shows until form data arrives, and then showUserFields or
        // showCompanyFields shows exactly one of them.
        user_profile_fields.hide()
        company_profile_fields.hide()
    }

    private fun observeViewModel() {

        // invalidateOptionsMenu makes onPrepareOptionsMenu run again so the edit and save items
        // swap. Collapsing also hides the keyboard, and the description counter is on only while
        // expanded.
        viewModel.getExpanded().observe(this) { expanded ->
            invalidateOptionsMenu()
            content_list.setFieldsVisibility(expanded, accountFieldIds)
            if (!expanded) {
                hideKeyboard()
            }
            my_desc_til.isCounterEnabled = expanded
        }

        // Loading collapses the form so the fields are not edited while data is being replaced.
        // Success routes by the runtime type of data.
        viewModel.getFormState().observe(this) { resource ->
            when (resource) {
                is Resource.Loading -> viewModel.setExpanded(false)
                is Resource.Success -> when (val data = resource.data) {
                    is UserProfileData -> showUserFields(data)
                    is CompanyData -> showCompanyFields(data)
                }
                is Resource.Error -> handleErrorWithDefaults(resource.exception, resource.type)
            }
        }

        // The form is only requested after the profile fetch succeeds, and its result arrives
        // through the getFormState observer above.
        viewModel.profileResult.observe(this) { resource ->
            when (resource) {
                is Resource.Loading -> viewModel.setExpanded(false)
                is Resource.Success -> viewModel.loadProfileForm()
                is Resource.Error -> handleErrorWithDefaults(resource.exception, resource.type)
            }
        }

        // The save item is visible only while expanded, so toggleExpanded on success always
        // collapses the form back to read-only.
        viewModel.updateResult.observe(this) { resource ->
            when (resource) {
                is Resource.Loading -> progress_bar.show()
                is Resource.Success -> {
                    viewModel.toggleExpanded()
                    progress_bar.hide()
                }
                is Resource.Error -> {
                    progress_bar.hide()
                    handleErrorWithDefaults(resource.exception, resource.type)
                }
            }
        }

        // Fires both on a fresh pick and again when the activity is recreated, so the country text
        // and postal code error are restored.
        viewModel.getPickedCountry().observe(this) {
            applyCountry(it)
        }

        // Focus is dropped at once, so the country field never takes typed input and the picker
        // launched by the click is the only way to change it.
        country_et.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) country_et.clearFocus()
        }
        // The request code 10 must match the branch in onActivityResult, or the picked country is
        // never handled.
        country_et.setOnClick {
            // 10 is the request code of the country picker
            CountryCodePickerActivity.launch(this, 10, true)
        }

        first_name_et.setupValidator(
            FirstNameValidator::isValid,
            first_name_til,
            FirstNameValidator::getErrorMessage
        )
        last_name_et.setupValidator(
            LastNameValidator::isValid,
            last_name_til,
            LastNameValidator::getErrorMessage
        )
        birth_year_et.setupValidator(
            BirthYearValidator::isValid,
            birth_year_til,
            BirthYearValidator::getErrorMessage
        )
        // With no country picked, any postal code is accepted. For example, if
        // getPickedCountry().value is null, the let is skipped and the elvis yields true.
        postal_code_et.setupValidator(
            { postalCode ->
                viewModel.getPickedCountry().value?.code?.let { countryCode ->
                    PostalCodeValidator.isValid(countryCode to postalCode)
                } ?: true
            },
            postal_code_til,
            PostalCodeValidator::getErrorMessage
        )
        www_et.setupValidator(
            WebsiteValidator::isValid,
            www_til,
            WebsiteValidator::getErrorMessage
        )
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.edit_menu, menu)
        return true
    }

    override fun showErrorMessage(message: Int) {
        root.showSnackbar(message)
    }

    /**
     * The toolbar takes the top inset as padding and the scroll view the bottom inset as margin.
     * Its other margins are reset to 0.
     */
    override fun onInsetsChanged(top: Int, bottom: Int) {
        toolbar.updatePadding(top = top)
        scroll_view.updateLayoutParams<ConstraintLayout.LayoutParams> {
            setMargins(0, 0, 0, bottom)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // Only the country picker's request code is handled here. Every other result goes to
            // the base class.
            10 -> handleCountryResult(resultCode, data)
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun handleCountryResult(resultCode: Int, data: Intent?) {
        // A cancelled picker or a null intent leaves the picked country unchanged.
        if (resultCode == Activity.RESULT_OK) {
            data?.let {
                // Only the name extra is checked for presence, so the code or dial code can still
                // be null if the picker left them out.
                if (it.hasExtra("countryNameExtra")) {
                    val countryName = it.getStringExtra("countryNameExtra")
                    val countryCode = it.getStringExtra("countryCodeExtra")
                    val countryDialCode = it.getStringExtra("countryDialCodeExtra")
                    viewModel.setPickedCountry(
                        PickedCountryData(
                            countryName,
                            countryCode,
                            countryDialCode
                        )
                    )
                }
            }
        }
    }

    private fun applyCountry(pickedCountryData: PickedCountryData) {
        country_et.setText(pickedCountryData.name)
        // Focus moves to postal code because that field's validity depends on the country just
        // picked.
        postal_code_et.requestFocus()

        // Revalidates a postal code entered earlier against the new country code, so its error
        // state matches the new country.
        if (PostalCodeValidator.isValid(pickedCountryData.code to postal_code_et.textValue())) {
            postal_code_til.isErrorEnabled = false
            postal_code_til.error = null
        } else {
            postal_code_til.error = getString(R.string.postal_code_validation_error)
            postal_code_til.isErrorEnabled = true
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Switches between the read-only and editing state. The expanded observer then updates
            // the fields and the menu.
            R.id.action_edit -> {
                viewModel.toggleExpanded()
                true
            }
            // Saving may do nothing: saveProfile skips the request when the form has errors.
            R.id.action_save -> {
                saveProfile()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        // Exactly one of edit and save is visible: edit while collapsed, save while expanded.
        menu?.run {
            findItem(R.id.action_edit).isVisible = viewModel.isExpanded().not()
            findItem(R.id.action_save).isVisible = viewModel.isExpanded()
        }
        return super.onPrepareOptionsMenu(menu)
    }

    private fun saveProfile() {
        // With no current user nothing is saved. Any account type other than COMPANY is treated as
        // a person.
        viewModel.getCurrentUser()?.let {
            if (it.accountType == AccountType.COMPANY) {
                // An invalid form is not submitted, and the errors already on the layouts are the
                // only feedback.
                if (isCompanyFormValid()) {
                    saveCompanyProfile()
                }
            } else {
                if (isUserFormValid()) {
                    saveUserProfile()
                }
            }
        }
    }

    private fun showCompanyFields(companyData: CompanyData) {
        user_profile_fields.hide()
        company_profile_fields.show()

        town_et.setText(companyData.city)
        // This sets the stored country text directly without going through applyCountry, so the
        // picked country in the view model is unchanged.
        country_et.setText(companyData.country)
        postal_code_et.setText(companyData.postalCode)

        street_et.setText(companyData.street)
        building_nr_et.setText(companyData.buildingNr)

        company_email_et.setText(companyData.email)
        phone_number_et.setText(companyData.phone)
        www_et.setText(companyData.www)
        company_dsc_et.setText(companyData.dsc)
    }

    private fun showUserFields(userData: UserProfileData) {
        user_profile_fields.show()
        company_profile_fields.hide()

        first_name_et.setText(userData.firstName)
        last_name_et.setText(userData.lastName)
        birth_year_et.setText(userData.birthYear)
        email_et.setText(userData.email)
        person_phone_number_et.setText(userData.phone)
        my_desc_et.setText(userData.dsc)
    }

    /**
     * Sends all company fields as their current text. The outcome comes back through the
     * updateResult observer.
     */
    private fun saveCompanyProfile() = viewModel.saveCompanyProfile(
        CompanyData(
            city = town_et.textValue(),
            country = country_et.textValue(),
            postalCode = postal_code_et.textValue(),

            street = street_et.textValue(),
            buildingNr = building_nr_et.textValue(),

            email = company_email_et.textValue(),
            phone = phone_number_et.textValue(),
            www = www_et.textValue(),
            dsc = company_dsc_et.textValue()
        )
    )

    /**
     * The email and phone come from disabled fields, so they are sent back as they were loaded.
     */
    private fun saveUserProfile() = viewModel.savePersonProfile(
        UserProfileData(
            firstName = first_name_et.textValue(),
            lastName = last_name_et.textValue(),
            birthYear = birth_year_et.textValue(),

            email = email_et.textValue(),
            phone = person_phone_number_et.textValue(),
            dsc = my_desc_et.textValue()
        )
    )

    companion object Launcher {
        // Starts the screen with no extras. It loads its own data through the view model.
        fun start(context: Context) {
            context.startActivity(Intent(context, ProfileInformationActivity::class.java))
        }
    }
}
