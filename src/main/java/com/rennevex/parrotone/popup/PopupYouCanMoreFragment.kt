/*
 * Popup dialog that inflates popup_you_can_more and routes its two buttons to DoneCallback methods
 * through notifyListener from BasePopupDialog. Buttons are wired in onActivityCreated, which runs
 * after onCreateView has produced the view the lookups need.
 */
package com.rennevex.parrotone.popup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.rennevex.parrotone.util.setOnClick
import com.hachi.parrotone.R
import com.rennevex.parrotone.ViewIds

class PopupYouCanMoreFragment : BasePopupDialog<DoneCallback>() {
    /**
     * Resolved through requireView() on every access, so reading it before onCreateView returns or
     * after the view is destroyed throws.
     */
    private val skip_tv get() = requireView().findViewById<View>(ViewIds.skip_tv)
    private val turn_on_client_bt get() = requireView().findViewById<View>(ViewIds.turn_on_client_bt)

    fun getPopupName() = "PopupYouCanMore"

    private fun setupButtons() {
        skip_tv.setOnClick {
            // Skipping reports onComplete to the listener rather than just dismissing.
            notifyListener(DoneCallback::onComplete)
        }

        turn_on_client_bt.setOnClick {
            notifyListener(DoneCallback::onDone)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.popup_you_can_more, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupButtons()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
