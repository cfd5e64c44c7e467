/*
 * Shows an introductory message before profile completion and then hands the user on to
 * CompleteProfileActivity. Launcher.start packs three Boolean flags into the Intent, and the
 * read…Extra helpers read them back with fallback defaults. The company flag picks the message
 * text. The Continue button forwards all three flags unchanged and closes this screen. A toolbar
 * skip item asks for confirmation before finishing, and base-class error messages appear as
 * snackbars on the root layout.
 */
package com.rennevex.parrotone.ui.completeProfile.complete.information

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import com.rennevex.parrotone.ViewIds
import com.rennevex.parrotone.base.BaseActivity
import com.rennevex.parrotone.ui.completeProfile.complete.CompleteProfileActivity
import com.rennevex.parrotone.util.setOnClick
import com.rennevex.parrotone.util.showTextualDialog
import com.rennevex.parrotone.util.showSnackbar
import com.rennevex.parrotone.views.Button
import com.hachi.parrotone.R
import javax.inject.Inject

class CompleteProfileInformationActivity : BaseActivity() {
	
	/**
	 * Lazy, so the factory is first read on first access, after injection; reading it before
	 * injection throws UninitializedPropertyAccessException.
	 */
	private val viewModel: CompleteProfileInformationViewModel by lazy {
		ViewModelProvider(this, viewModelFactory)[CompleteProfileInformationViewModel::class.java]
	}
	
	@Inject
	lateinit var viewModelFactory: ViewModelProvider.Factory
	
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Must run before the setup calls, which look up views in this layout.
		setContentView(R.layout.activity_complete_profile_information)
		
		setupToolbarAndMessage()
		setupCompleteButton()
		
	}
	
	/**
	 * Falls back to true when the extra is absent, as for the image picker flag below.
	 */
	private fun readShowAvatarPickerExtra(): Boolean = intent.getBooleanExtra(SHOW_AVATAR_PICKER_KEY, true)
	
	private fun readShowProfileImagePickerExtra(): Boolean = intent.getBooleanExtra(SHOW_PROFILE_IMAGE_PICKER_KEY, true)
	
	/**
	 * Falls back to false, so a launch without extras gets the personal message.
	 */
	private fun readIsCompanyProfileExtra(): Boolean = intent.getBooleanExtra(IS_COMPANY_PROFILE_KEY, false)
	
	private fun setupCompleteButton() {
		val completeProfileBt = findViewById<Button>(ViewIds.completeProfileBt)
		completeProfileBt.setOnClick {
			// Forwards the flags exactly as received, so the next screen sees the same choices
			// that launched this one.
			CompleteProfileActivity.start(
					this,
					isCompanyProfile = readIsCompanyProfileExtra(),
					showAvatarPicker = readShowAvatarPickerExtra(),
					showProfileImagePicker = readShowProfileImagePickerExtra()
			)
			// Removes this screen from the back stack, so Back from the next screen does not
			// return here.
			finish()
		}
	}
	
	private fun setupToolbarAndMessage() {
		val toolbar = findViewById<Toolbar>(ViewIds.toolbar)
		setSupportActionBar(toolbar)
		
		val messageText = findViewById<TextView>(ViewIds.messageText)
		// With isCompanyProfile true the company wording is shown, and otherwise the personal
		// wording.
		messageText.setText(if (readIsCompanyProfileExtra())
			R.string.complete_company_profile_information_activity_message
		else
			R.string.complete_profile_information_activity_message)
	}
	
	override fun shouldApplyTheme(): Boolean = false
	
	private fun showSnackbar(message: Int) {
		val rootView = findViewById<ConstraintLayout>(ViewIds.root)
		rootView.showSnackbar(message)
	}
	
	/**
	 * Only the positive action finishes the screen, after dismissing the dialog.
	 */
	private fun showSkipDialog() = showTextualDialog(
			title = getString(R.string.skip_dialog_title),
			message = getString(R.string.skip_dialog_message),
			positive = getString(R.string.skip_dialog_confirm),
			negative = getString(R.string.skip_dialog_cancel),
			onPositive = {
				it.dismiss()
				finish()
			},
			cancelable = true
	)
	
	override fun onCreateOptionsMenu(menu: Menu?): Boolean {
		menuInflater.inflate(R.menu.skip_menu, menu)
		// Returning true lets the inflated skip menu be displayed.
		return true
	}
	
	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		return when (item.itemId) {
			R.id.skip_menu_item -> {
				showSkipDialog()
				true
			}
			else -> super.onOptionsItemSelected(item)
		}
	}
	
	/**
	 * Routes base-class error messages to a snackbar on the root layout.
	 */
	override fun showErrorMessage(message: Int) {
		showSnackbar(message)
	}
	
	companion object Launcher {
		/**
		 * The keys are private, so start is the only way given here to build a matching Intent.
		 */
		private const val IS_COMPANY_PROFILE_KEY = "IS_COMPANY_PROFILE_KEY"
		private const val SHOW_AVATAR_PICKER_KEY = "SHOW_AVATAR_PICKER_KEY"
		private const val SHOW_PROFILE_IMAGE_PICKER_KEY = "SHOW_PROFILE_IMAGE_PICKER_KEY"
		
		fun start(
				context: Context,
				isCompanyProfile: Boolean,
				showAvatarPicker: Boolean,
				showProfileImagePicker: Boolean,
		) {
			val intent = Intent(context, CompleteProfileInformationActivity::class.java).apply {
				putExtra(IS_COMPANY_PROFILE_KEY, isCompanyProfile)
				putExtra(SHOW_AVATAR_PICKER_KEY, showAvatarPicker)
				putExtra(SHOW_PROFILE_IMAGE_PICKER_KEY, showProfileImagePicker)
			}
			context.startActivity(intent)
		}
	}
}
