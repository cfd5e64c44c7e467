/*
 * Popup asking the user to sign in again, either to increase credibility or to change a password,
 * chosen by a boolean argument. Its provider buttons are enabled only for the sign-in providers
 * linked to the current Firebase user. Each button reports a different LifecycleCallback method
 * and then closes the popup through the base class. The companion show builds the popup, registers
 * the listener and shows it under the screen-name tag.
 */
package com.rennevex.parrotone.popup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.rennevex.parrotone.ViewIds
import com.rennevex.parrotone.base.AuthProvider
import com.rennevex.parrotone.util.ViewUtils
import com.rennevex.parrotone.views.OutlinedButton
import com.google.firebase.auth.FirebaseAuth
import com.hachi.parrotone.R

class ReauthenticateDialog : BasePopupDialog<LifecycleCallback>() {
    companion object {
        /**
         * isIncreaseCredibility picks which message the popup shows; it is stored in the arguments
         * under the same key that isIncreaseCredibility() reads.
         */
        fun show(listener: LifecycleCallback, supportFragmentManager: FragmentManager, isIncreaseCredibility: Boolean) {
            ReauthenticateDialog().apply {
                setListener(listener)
                show(supportFragmentManager, getScreenName())
                arguments = Bundle().apply {
                    putBoolean("isIncreaseCredibilityKey", isIncreaseCredibility)
                }
            }
        }
    }

    /**
     * A missing bundle and a missing key both give true, so the credibility message is the
     * default.
     */
    private fun isIncreaseCredibility() = arguments?.getBoolean("isIncreaseCredibilityKey", true) ?: true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.popup_reauthenticate, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        updateProviderStates()
        setupButtons()
    }

    private fun setupButtons() {

        ViewUtils.setClickListener(requireView().findViewById<TextView>(ViewIds.skipTv)) {
            notifyListener {
                onComplete()
            }
        }

        // The four provider buttons report onHide for Facebook, onClear for Google, onRefresh for
        // phone and onShow for email; the listener tells providers apart only by which method
        // fires.
        ViewUtils.setClickListener(requireView().findViewById<OutlinedButton>(ViewIds.facebookBt)) {
            notifyListener {
                onHide()
            }
        }

        ViewUtils.setClickListener(requireView().findViewById<OutlinedButton>(ViewIds.googleBt)) {
            notifyListener {
                onClear()
            }
        }


        ViewUtils.setClickListener(requireView().findViewById<OutlinedButton>(ViewIds.phoneBt)) {
            notifyListener {
                onRefresh()
            }
        }

        ViewUtils.setClickListener(requireView().findViewById<OutlinedButton>(ViewIds.emailBt)) {
            notifyListener {
                onShow()
            }
        }
    }


    private fun updateProviderStates() {

        // Runs before the buttons are wired, so the message and enabled states are set when
        // onActivityCreated returns.
        requireView().findViewById<TextView>(ViewIds.messageTv).run {
            text = getString(if (isIncreaseCredibility()) R.string.popup_reauthenticate_message_increase_credibility else R.string.popup_reauthenticate_message_change_password)
        }

        // When no user is signed in, currentUser is null and providers is empty, so all four
        // provider buttons end up disabled.
        val user = FirebaseAuth.getInstance().currentUser

        val providers: List<String> = user?.providerData?.map {
            it.providerId
        } ?: arrayListOf()


        // Each button is enabled only if some providerId equals that AuthProvider's name. For
        // example, a user whose only providerId equals GoogleProvider.name gets the Google button
        // alone enabled. setEnabledRecursive also applies the state to the button's child views.
        ViewUtils.setEnabledRecursive(requireView().findViewById<OutlinedButton>(ViewIds.emailBt), enable = providers.contains(AuthProvider.PasswordProvider.name))
        ViewUtils.setEnabledRecursive(requireView().findViewById<OutlinedButton>(ViewIds.facebookBt), enable = providers.contains(AuthProvider.FacebookProvider.name))
        ViewUtils.setEnabledRecursive(requireView().findViewById<OutlinedButton>(ViewIds.googleBt), enable = providers.contains(AuthProvider.GoogleProvider.name))
        ViewUtils.setEnabledRecursive(requireView().findViewById<OutlinedButton>(ViewIds.phoneBt), enable = providers.contains(AuthProvider.PhoneProvider.name))
    }



    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * show also uses this value as the fragment tag.
     */
    fun getScreenName() = "PopupDeleteAccount"
}
