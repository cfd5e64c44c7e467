/*
 * Handles the gender step of phone sign-up: three buttons select MALE, FEMALE or COMPANY, the
 * choice lives in a PhoneSignUpViewModel taken from the host activity's ViewModel store, and the
 * host is told after every change. The host must implement SignResultCallback, which onAttach
 * checks, and it is held only through a WeakReference. Listeners are attached in
 * onActivityCreated, once the inflated fragment_gender layout exists, since each button getter
 * goes through requireView. A change dims the old button, stores the new type, reports isEnabled
 * with the page tag, and then brightens the chosen button.
 */
package com.rennevex.parrotone.ui.sign.gender

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.rennevex.parrotone.base.BaseFragment
import com.rennevex.parrotone.ui.sign.phone.up.PhoneSignUpViewModel
import com.rennevex.parrotone.ui.sign.fragments.SignErrorType
import com.rennevex.parrotone.ui.sign.fragments.SignResultCallback
import com.rennevex.parrotone.ui.sign.fragments.SignView
import com.rennevex.parrotone.util.dispatch
import com.rennevex.parrotone.util.getDimenInFloat
import com.hachi.parrotone.R
import java.lang.ref.WeakReference
import javax.inject.Inject
import com.rennevex.parrotone.ViewIds

class GenderPhoneFragment: BaseFragment(), SignView {

    // region SignView

    override fun isEnabled(): Boolean =
        viewModel.getGenderType() != Gender.NONE

    override fun getPageTag(): String {
        // This tag is sent with every onResult call from setGender.
        return "GenderPhoneFragment"
    }

    // endregion

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    // Scoped to the host activity so the sign-up steps share it
    private val viewModelLazy = lazy {
        // The lazy block runs on the first viewModel access; if no activity is attached at that
        // moment, it throws.
        val activity = activity ?: throw Exception("Invalid Activity")
        ViewModelProviders.of(activity, viewModelFactory).get(PhoneSignUpViewModel::class.java)
    }

    private lateinit var listener: WeakReference<SignResultCallback>
    private val male_bt get() = requireView().findViewById<View>(ViewIds.male_bt)
    private val female_bt get() = requireView().findViewById<View>(ViewIds.female_bt)
    private val company_bt get() = requireView().findViewById<View>(ViewIds.company_bt)
    private val viewModel: PhoneSignUpViewModel
        get() = viewModelLazy.value

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupClickListeners()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context !is SignResultCallback) {
            throw RuntimeException("Context must implement FragmentValidationListener.")
        }
        listener = WeakReference(context)
    }

    override fun onValidationError(error: SignErrorType) {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_gender, container, false)
    }

    private fun setupClickListeners() {
        male_bt.setOnClickListener {
            setGender(Gender.MALE)
        }

        female_bt.setOnClickListener {
            setGender(Gender.FEMALE)
        }

        company_bt.setOnClickListener {
            setGender(Gender.COMPANY)
        }
    }

    private fun setGender(gender: Gender) {
        // Reselecting the current type does nothing: there is no alpha update and no host
        // callback.
        if (gender == viewModel.getGenderType()) {
            return
        }

        // Order matters here: dimming reads the stored type, so it has to happen before
        // setGenderType replaces it. Example: COMPANY stored and MALE tapped: company_bt is
        // dimmed, MALE is stored, onResult(true, "GenderPhoneFragment") is sent, and male_bt is
        // brightened.
        dimGenderButton(viewModel.getGenderType())
        viewModel.setGenderType(gender)
        listener.dispatch { onResult(isEnabled, getPageTag()) }

        val view = when (gender) {
            Gender.MALE -> male_bt
            Gender.FEMALE -> female_bt
            Gender.COMPANY -> company_bt
            else -> return
        }

        view.alpha = context?.let { it.getDimenInFloat(R.dimen.gender_selected_item_alpha) } ?: 1f
    }

    private fun dimGenderButton(gender: Gender) {
        val view = when (gender) {
            Gender.MALE -> male_bt
            Gender.FEMALE -> female_bt
            Gender.COMPANY -> company_bt
            else -> return
        }

        // If the fragment has no context, the dimmed alpha defaults to 0.4f instead of the
        // dimension resource.
        view.alpha = context?.let { it.getDimenInFloat(R.dimen.gender_deselected_item_alpha) } ?: 0.4f
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        fun create(): GenderPhoneFragment{
            return GenderPhoneFragment()
        }

        fun newInstance(): GenderPhoneFragment = create()

    }

}
