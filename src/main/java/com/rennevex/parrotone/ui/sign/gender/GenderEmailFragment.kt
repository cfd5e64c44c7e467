/*
 * Lets the user pick one of three gender buttons during email sign-up, stores the choice in an
 * EmailSignUpViewModel shared with the host activity, and reports each change to the host. Click
 * listeners are wired in onActivityCreated, after onCreateView has inflated the layout, because
 * the button getters call requireView on every access. Each new choice dims the previously stored
 * button, writes the new value, notifies the host's SignResultCallback with isEnabled and the page
 * tag, and then raises the new button's alpha. onAttach must run first: it fails unless the host
 * implements SignResultCallback, and it keeps the host only through a weak reference.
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
import com.rennevex.parrotone.ui.sign.mail.up.EmailSignUpViewModel
import com.rennevex.parrotone.ui.sign.fragments.SignErrorType
import com.rennevex.parrotone.ui.sign.fragments.SignResultCallback
import com.rennevex.parrotone.ui.sign.fragments.SignView
import com.rennevex.parrotone.util.dispatch
import com.rennevex.parrotone.util.getDimenInFloat
import com.hachi.parrotone.R
import java.lang.ref.WeakReference
import javax.inject.Inject
import com.rennevex.parrotone.ViewIds

class GenderEmailFragment: BaseFragment(), SignView {

    // region SignView

    override fun isEnabled(): Boolean =
        viewModel.getGender() != Gender.NONE

    override fun getPageTag(): String {
        return "GenderEmailFragment"
    }

    // endregion

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    // Scoped to the host activity so the sign-up steps share it
    private val viewModelLazy = lazy {
        // This block runs on the first use of viewModel, so it needs an attached activity; before
        // attach or after detach it throws.
        val activity = activity ?: throw Exception("Invalid Activity")
        ViewModelProviders.of(activity, viewModelFactory).get(EmailSignUpViewModel::class.java)
    }

    private lateinit var listener: WeakReference<SignResultCallback>
    /**
     * Each read calls requireView, which throws if the fragment's view has not been created yet or
     * has already been destroyed.
     */
    private val male_bt get() = requireView().findViewById<View>(ViewIds.male_bt)
    private val female_bt get() = requireView().findViewById<View>(ViewIds.female_bt)
    private val company_bt get() = requireView().findViewById<View>(ViewIds.company_bt)
    private val viewModel: EmailSignUpViewModel
        get() = viewModelLazy.value

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupClickListeners()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that lacks SignResultCallback fails here at attach time, not later when a choice
        // is reported.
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
        // Tapping the button that is already chosen returns early, so there is no alpha change and
        // no callback.
        if (gender == viewModel.getGender()) {
            return
        }

        // This must read the stored gender before setGender overwrites it; with NONE stored,
        // dimGenderButton returns without touching any view. Example: MALE stored and FEMALE
        // tapped: male_bt is dimmed, FEMALE is stored, the host gets onResult(true,
        // "GenderEmailFragment"), and female_bt is raised.
        dimGenderButton(viewModel.getGender())
        viewModel.setGender(gender)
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

        view.alpha = context?.let { it.getDimenInFloat(R.dimen.gender_deselected_item_alpha) } ?: 0.4f
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        fun create(): GenderEmailFragment{
            return GenderEmailFragment()
        }

    }

}
