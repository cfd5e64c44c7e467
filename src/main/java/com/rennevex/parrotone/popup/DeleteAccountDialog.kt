/*
 * Account-deletion confirmation popup. Once the activity is created, it wires its skip and delete
 * buttons so that each reports to the CancelCallback listener through the base class and then
 * closes the popup. The layout is inflated in onCreateView, and the buttons are looked up in the
 * view that call returns.
 */
package com.rennevex.parrotone.popup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.rennevex.parrotone.ViewIds
import com.rennevex.parrotone.util.ViewUtils
import com.rennevex.parrotone.views.OutlinedButton
import com.hachi.parrotone.R

/**
 * Popup asking to confirm account deletion; skip reports onComplete, the delete button reports
 * onCancel.
 */
class DeleteAccountDialog : BasePopupDialog<CancelCallback>() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.popup_delete_account, container, false)
    }

    fun getScreenName() = "PopupDeleteAccount"

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupDeleteButtons()
    }

    /**
     * requireView throws if onCreateView has not yet produced a view, so this runs from
     * onActivityCreated, after the view exists.
     */
    private fun setupDeleteButtons() {

        ViewUtils.setClickListener(requireView().findViewById<TextView>(ViewIds.skipTv)) {
            notifyListener {
                onComplete()
            }
        }

        // Every tap goes through notifyListener, so the popup closes after the listener's onCancel
        // runs.
        ViewUtils.setClickListener(requireView().findViewById<OutlinedButton>(ViewIds.deleteAccountBt)) {
            notifyListener {
                onCancel()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
