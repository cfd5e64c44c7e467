/*
 * Shows the final page of the phone-connect flow; it only inflates a layout and reports its tag
 * and state.
 */
package com.rennevex.parrotone.ui.settings.credibility.phone

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.rennevex.parrotone.base.BaseFragment
import com.rennevex.parrotone.ui.sign.fragments.SignErrorType
import com.rennevex.parrotone.ui.sign.fragments.SignView
import com.hachi.parrotone.R

internal class PhoneConnectCompleteFragment : BaseFragment(), SignView {

    /**
     * Must match the tag the activity's next button checks in order to finish the screen.
     */
    override fun getPageTag(): String = "PhoneConnectCompleteFragment"
    /**
     * Always true, so the next button stays usable on this page, where tapping it closes the
     * activity.
     */
    override fun isEnabled(): Boolean = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_phone_connect_complete, container, false)

    override fun onValidationError(errorType: SignErrorType) {

    }

    companion object {
        fun create() = PhoneConnectCompleteFragment()
    }
}
