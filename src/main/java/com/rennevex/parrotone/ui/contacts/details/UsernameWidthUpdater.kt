/*
 * Runnable that caps the username label width from the measured footer and age-label widths, then
 * sets the nickname.
 */
package com.rennevex.parrotone.ui.contacts.details

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.rennevex.parrotone.ViewIds

class UsernameWidthUpdater(
	private val anchorView: View,
	private val activity: ContactDetailsActivity,
	private val details: PersonProfileDetails
) : Runnable {
	/**
	 * Widths are read when this runs, and they are zero until the views have been laid out.
	 */
	override fun run() {
		val usernameView = activity.findViewById<TextView>(ViewIds.usernameTv)
		// Limits the username width to the footer space left beside the age label
		activity.findViewById<ConstraintLayout>(ViewIds.footerGroup).apply {
			// Reserves one and a half age-label widths, so a 600 px footer with a 100 px age label
			// gives 600 − (100 + 50) = 450 px.
			usernameView.maxWidth = width - (activity.findViewById<TextView>(ViewIds.userAgeTv).width + activity.findViewById<TextView>(ViewIds.userAgeTv).width / 2)
			usernameView.text = details.nickname
		}
	}
}
