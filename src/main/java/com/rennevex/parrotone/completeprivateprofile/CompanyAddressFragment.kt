/*
 * Collects a company address: a country chosen from a picker screen, then town, postal code,
 * street and building number typed into validated text fields. onAttach stores the host as the
 * listener, and onActivityCreated wires every field. The picker's result flows through
 * onActivityResult into the activity-scoped view model, whose picked-country LiveData writes the
 * name back into the form. Every field change and country pick reports isReady() to the listener
 * under TAG. Each text field's value is copied into the shared view model only while it validates.
 */
package com.rennevex.parrotone.completeprivateprofile

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.rennevex.parrotone.ViewIds
import com.rennevex.parrotone.base.BaseFragment
import com.rennevex.parrotone.ui.completeProfile.complete.PickedCountryData
import com.rennevex.parrotone.ui.completeProfile.complete.ProfileCompletionViewModel
import com.rennevex.parrotone.ui.picker.countryCode.CountryCodePickerActivity
import com.rennevex.parrotone.util.setOnClick
import com.rennevex.parrotone.util.setupValidator
import com.rennevex.parrotone.util.textValue
import com.rennevex.parrotone.util.ListenerDispatcher.dispatch
import com.rennevex.parrotone.views.TextInputLayout
import com.rennevex.parrotone.validators.AddressFieldValidator
import com.rennevex.parrotone.validators.PostalCodeValidator
import com.rennevex.parrotone.validators.TownValidator
import com.google.android.material.textfield.TextInputEditText
import com.hachi.parrotone.R
import java.lang.ref.WeakReference

class CompanyAddressFragment : BaseFragment(), ReadyCheck {
    /**
     * Scoped to the host activity, so other fragments of the same activity share this instance and
     * its stored address. The first access happens in setupFields and throws if the fragment is
     * not attached.
     */
    private val viewModel: ProfileCompletionViewModel by lazy {
        val activity = this.activity ?: throw Exception("Invalid Activity")
        ViewModelProviders.of(
            activity,
            viewModelFactory
        )[ProfileCompletionViewModel::class.java]
    }

    /**
     * Must be assigned before viewModel is first read, or that access fails with an
     * uninitialized-property exception.
     */
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Assigned in onAttach and held weakly, so the fragment keeps no strong reference to its host
     * context.
     */
    private lateinit var listener: WeakReference<FinishListener>

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        inflater.inflate(
            R.layout.fragment_company_address,
            container,
            false
        )

    /**
     * Reads the current widget state directly rather than the view model, and uses requireView, so
     * it throws if called while no view exists. The country field is checked only for emptiness,
     * because it has no validator or error layout.
     */
    override fun isReady(): Boolean {
        // Country
        val pickedCountry =
            requireView().findViewById<TextInputEditText>(ViewIds.country_et).text
        if (pickedCountry.isNullOrEmpty()) {
            return false
        }

        // Town/city
        val townText =
            requireView().findViewById<TextInputEditText>(ViewIds.town_et)
                .text
        val townLayout =
            requireView().findViewById<TextInputLayout>(ViewIds.town_til)
        // A field counts as done only when it has non-blank text and its layout's isErrorEnabled is false;
        // the town, postal code, street and building number checks all follow this rule, and the
        // first failing field ends the check.
        if (townText.isNullOrBlank() || townLayout.isErrorEnabled) {
            // For example, a town of only spaces is blank, so the check stops here without looking
            // at the later fields.
            return false
        }

        // Postal Code
        val postalText =
            requireView().findViewById<TextInputEditText>(ViewIds.postal_code_et)
                .text
        val postalLayout =
            requireView().findViewById<TextInputLayout>(ViewIds.postal_code_til)
        if (postalText.isNullOrBlank() || postalLayout.isErrorEnabled) {
            return false
        }

        // Street
        val streetText =
            requireView().findViewById<TextInputEditText>(ViewIds.street_et).text
        val streetLayout =
            requireView().findViewById<TextInputLayout>(ViewIds.street_til)
        if (streetText.isNullOrBlank() || streetLayout.isErrorEnabled) {
            return false
        }

        // Building Nr
        val buildingNrText =
            requireView().findViewById<TextInputEditText>(ViewIds.building_nr_et).text
        val buildingNrLayout =
            requireView().findViewById<TextInputLayout>(ViewIds.building_nr_til)
        // The last field returns its own result, which is true only when its text is non-blank and
        // its layout shows no error.
        return !buildingNrText.isNullOrBlank() && !buildingNrLayout.isErrorEnabled
    }

    private fun setupFields() {
        //--------------------------------------------------------------- Country

        val countryEt =
            requireView().findViewById<TextInputEditText>(ViewIds.country_et)
        // Clearing focus as soon as it arrives keeps the field from staying focused, so the
        // country is entered through the click handler below.
        countryEt.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                countryEt.clearFocus()
            }
        }
        // Opens the picker, whose answer comes back to onActivityResult under
        // COUNTRY_PICKER_REQUEST_CODE.
        countryEt.setOnClick {
            CountryCodePickerActivity.launchFromFragment(
                this,
                COUNTRY_PICKER_REQUEST_CODE,
                true
            )
        }

        //--------------------------------------------------------------- Town/City

        val townEt =
            requireView().findViewById<TextInputEditText>(ViewIds.town_et)
        val townLayout =
            requireView().findViewById<TextInputLayout>(ViewIds.town_til)
        townEt.setupValidator(
            TownValidator::isValid,
            townLayout,
            TownValidator::getErrorMessage,
            ::onTownStatusChange
        )

        //--------------------------------------------------------------- Postal Code

        val postalEt =
            requireView().findViewById<TextInputEditText>(ViewIds.postal_code_et)


        val postalLayout =
            requireView().findViewById<TextInputLayout>(ViewIds.postal_code_til)
        postalEt.setupValidator(
            {
                // The postal code is checked together with the currently picked country code, so
                // the same text can pass or fail depending on the country. If no country is picked
                // yet, an empty code is passed.
                val countryCode = viewModel.getPickedCountry().value?.code ?: ""
                PostalCodeValidator.isValid(
                    Pair(
                        countryCode,
                        it
                    )
                )
            },
            postalLayout,
            PostalCodeValidator::getErrorMessage,
            ::onPostalCodeStatusChange
        )

        //--------------------------------------------------------------- Street

        val streetEt =
            requireView().findViewById<TextInputEditText>(ViewIds.street_et)
        val streetLayout =
            requireView().findViewById<TextInputLayout>(ViewIds.street_til)
        streetEt.setupValidator(
            AddressFieldValidator::isValid,
            streetLayout,
            AddressFieldValidator::getErrorMessage,
            ::onStreetStatusChange
        )

        //--------------------------------------------------------------- Building number

        val buildingEt =
            requireView().findViewById<TextInputEditText>(ViewIds.building_nr_et)
        val buildingLayout =
            requireView().findViewById<TextInputLayout>(ViewIds.building_nr_til)
        buildingEt.setupValidator(
            AddressFieldValidator::isValid,
            buildingLayout,
            AddressFieldValidator::getErrorMessage,
            ::onBuildingNrStatusChange
        )

        // Fires whenever the picked country changes, including after a successful return from the
        // picker. It shows the country's name and moves focus to the town field, the next one to
        // fill.
        viewModel.getPickedCountry().observe(
            this, Observer { countryData ->
                requireView().findViewById<TextInputEditText>(ViewIds.country_et)
                    .setText(countryData.name)
                requireView().findViewById<TextInputEditText>(ViewIds.town_et)
                    .requestFocus()
                // Tell the listener whether this form is complete.
                dispatch(listener) {
                    onFinished(isReady(), TAG)
                }
            }
        )
    }

    //--------------------------------------------------------------- Field updates

    private fun onTownStatusChange(isValid: Boolean) {
        // Tell the listener whether this form is complete.
        dispatch(listener) {
            // Readiness is reported before the value is stored, and on every status change, so the
            // listener also learns when a field becomes invalid.
            onFinished(isReady(), TAG)
        }

        // Invalid text is not written, so the view model keeps whatever town it held before.
        if (isValid) {
            val etTown =
                requireView().findViewById<TextInputEditText>(ViewIds.town_et)
            viewModel.setTown(etTown.textValue())
        }
    }

    /**
     * Works like the town handler, storing the postal code only while it validates.
     */
    private fun onPostalCodeStatusChange(isValid: Boolean) {
        // Tell the listener whether this form is complete.
        dispatch(listener) {
            onFinished(isReady(), TAG)
        }

        if (isValid) {
            val etPostal =
                requireView().findViewById<TextInputEditText>(ViewIds.postal_code_et)
            viewModel.setPostalCode(etPostal.textValue())
        }
    }

    /**
     * Works like the town handler for the street field.
     */
    private fun onStreetStatusChange(isValid: Boolean) {
        // Tell the listener whether this form is complete.
        dispatch(listener) {
            onFinished(isReady(), TAG)
        }

        if (isValid) {
            val etStreet =
                requireView().findViewById<TextInputEditText>(ViewIds.street_et)
            viewModel.setStreet(etStreet.textValue())
        }
    }

    /**
     * Works like the town handler for the building number field.
     */
    private fun onBuildingNrStatusChange(isValid: Boolean) {
        // Tell the listener whether this form is complete.
        dispatch(listener) {
            onFinished(isReady(), TAG)
        }

        if (isValid) {
            val etBuildingNr =
                requireView().findViewById<TextInputEditText>(ViewIds.building_nr_et)
            viewModel.setBuildingNr(etBuildingNr.textValue())
        }
    }

    private fun handleCountryResult(resultCode: Int, data: Intent?) {
        // A cancelled picker or a missing result intent leaves the picked country unchanged.
        if (resultCode == Activity.RESULT_OK && data != null) {
            // Only the name extra is tested. If the code or dial-code extras are absent,
            // getStringExtra yields null for them.
            if (data.hasExtra("countryNameExtra")) {
                val countryName = data.getStringExtra(
                    "countryNameExtra"
                )
                val countryCode = data.getStringExtra(
                    "countryCodeExtra"
                )
                val countryDialCode = data.getStringExtra(
                    "countryDialCodeExtra"
                )
                // This triggers the observer set up in setupFields, which fills the country field
                // and reports readiness.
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

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            COUNTRY_PICKER_REQUEST_CODE -> {
                // Results for any other request code go to the base implementation.
                handleCountryResult(resultCode, data)
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // This runs here because setupFields needs both the inflated view and the attached
        // activity for the view model.
        setupFields()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // A host that does not implement FinishListener makes attaching fail. So once onAttach
        // returns, listener is always initialized.
        if (context is FinishListener) {
            listener = WeakReference(context)
        } else {
            throw RuntimeException(
                "Context must implement CompletePrivateProfileFragmentListener."
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object Factory {

        /**
         * Passed with every onFinished call to identify which form the readiness report comes
         * from.
         */
        private const val TAG = "CompanyAddressFragment"

        /**
         * Must match the code given to the picker launch in setupFields for the result to be
         * handled.
         */
        private const val COUNTRY_PICKER_REQUEST_CODE = 10

        /**
         * Use this factory method to create a new instance of
         * this fragment
         *
         * @return A new instance of CompanyAddressFragment.
         */
        fun create(): CompanyAddressFragment {
            return CompanyAddressFragment()
        }

        /**
         * Delegates to create, so both factory methods return a fresh fragment with no arguments.
         */
        fun newInstance(): CompanyAddressFragment = create()
    }
}
