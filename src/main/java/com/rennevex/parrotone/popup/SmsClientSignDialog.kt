/*
 * Full-screen popup for signing through an SMS client. A dialog subclass swallows the back key, so
 * the back key does not close the popup. The sign button reports onComplete and the skip button
 * reports onFailure to the FailureCallback listener, and the base class then dismisses the popup.
 */
package com.rennevex.parrotone.popup

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.rennevex.parrotone.ViewIds
import com.rennevex.parrotone.util.ViewUtils
import com.rennevex.parrotone.views.Button
import com.hachi.parrotone.R

class SmsClientSignDialog : BasePopupDialog<FailureCallback>() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.popup_sms_client_sign, container, false)
    }

    /**
     * Ignores the back key so the popup can't be dismissed with it
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // theme is the PopupLikeDialog style set in the base onCreate; context!! throws if the
        // fragment is not attached when the dialog is created.
        return object : Dialog(context!!, theme) {
            override fun onBackPressed() {
                // Disable back key
            }
        }
    }

    fun getScreenName() = "PopupEndTryPremium"

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupSignButtons()
    }

    /**
     * Called from onActivityCreated, so requireView already has the layout inflated in
     * onCreateView.
     */
    private fun setupSignButtons() {

        // Sign is the success path, reporting onComplete; skip below reports onFailure.
        ViewUtils.setClickListener(requireView().findViewById<Button>(ViewIds.signBt)) {
            notifyListener {
                onComplete()
            }
        }

        // Skip reports onFailure to the listener, then the base class dismisses the popup.
        ViewUtils.setClickListener(requireView().findViewById<TextView>(ViewIds.skipTv)) {
            notifyListener {
                onFailure()
            }
        }

    }

    override fun onDestroyView() {

        super.onDestroyView()
    }
}
