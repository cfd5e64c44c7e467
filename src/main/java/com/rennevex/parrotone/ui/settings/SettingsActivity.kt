/*
 * Hosts the settings screen. Each row tap launches another screen, opens a system prompt or writes
 * a preference, and the switches are refreshed from current state whenever the screen resumes.
 * Views and the view model are looked up lazily, so onCreate must set the layout before
 * setupListeners touches them. Account deletion runs as a chain: the dialog calls back into
 * onCancel, which shows progress and asks the view model to unlink or delete, and the observed
 * result then either moves to sign-in or reports an error. Default-SMS and permission prompts
 * return through onActivityResult and onRequestPermissionsResult, routed by private request codes,
 * and may end in a sync.
 */
package com.rennevex.parrotone.ui.settings

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.provider.Telephony
import androidx.annotation.StringRes
import androidx.core.app.ActivityCompat
import androidx.lifecycle.ViewModelProvider
import com.rennevex.parrotone.base.BaseActivity
import com.rennevex.parrotone.notifications.ErrorHandler.handleErrorDefault
import com.rennevex.parrotone.notifications.handleErrorWithDefaults
import com.rennevex.parrotone.popup.CancelCallback
import com.rennevex.parrotone.popup.DeleteAccountDialog
import com.rennevex.parrotone.repository.Resource
import com.rennevex.parrotone.text.PreferenceKeys
import com.rennevex.parrotone.ui.profile.themes.ColorThemesActivity
import com.rennevex.parrotone.ui.settings.blocked.BlockedListActivity
import com.rennevex.parrotone.ui.settings.credibility.IncreaseCredibilityActivity
import com.rennevex.parrotone.ui.settings.notifications.NotificationsSettingsActivity
import com.rennevex.parrotone.ui.settings.password.change.ChangePasswordActivity
import com.rennevex.parrotone.ui.settings.password.reset.ResetPasswordActivity
import com.rennevex.parrotone.ui.settings.sound.SoundSettingsActivity
import com.rennevex.parrotone.ui.sign.SignActivity
import com.rennevex.parrotone.util.ViewUtils
import com.rennevex.parrotone.util.getColorFromAttr
import com.rennevex.parrotone.util.showTextualDialog
import com.hachi.parrotone.R
import javax.inject.Inject
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import com.rennevex.parrotone.ViewIds
import timber.log.Timber

class SettingsActivity : BaseActivity(), CancelCallback {

    /**
     * Applies system-bar insets. The top inset becomes the toolbar's top padding, and the bottom
     * inset becomes the bottom padding of both the scroll view and its container; each view keeps
     * its other three sides. For example, top=63 and bottom=42 give the toolbar 63 px above its
     * content and both scrolling views 42 px at the bottom.
     */
    override fun onInsetsChanged(top: Int, bottom: Int) {

        toolbar.apply {
            setPadding(
                paddingLeft,
                top,
                paddingRight,
                paddingBottom
            )
        }

        settings_scroll.apply {
            setPadding(
                paddingLeft,
                paddingTop,
                paddingRight,
                bottom
            )
        }

        settings_container.apply {
            setPadding(
                paddingLeft,
                paddingTop,
                paddingRight,
                bottom
            )
        }
    }

    companion object Launcher {

        /**
         * Each code is distinct so onActivityResult and onRequestPermissionsResult can tell the
         * returning request apart; any code not listed here is passed to the superclass.
         */
        private const val READ_WRITE_PERMISSIONS_REQUEST_CODE = 10001
        private const val DEFAULT_SMS_APP_REQUEST_CODE = 10002
        private const val RESET_PASSWORD_REQUEST_CODE = 10003
        private const val CHANGE_PASSWORD_REQUEST_CODE = 10004

        /**
         * Opens the screen with a bare intent that carries no extras.
         */
        fun start(context: Context) {
            val starter = Intent(context, SettingsActivity::class.java)
            context.startActivity(starter)

        }
    }

    /**
     * Must be injected before viewModelLazy is first read, because the factory is used inside that
     * lazy block.
     */
    @Inject
    lateinit var  viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var  sharedPreferences: SharedPreferences
    /**
     * Each view lookup runs on first access and is then cached, so none of these may be read
     * before setContentView in onCreate.
     */
    private val root by lazy { findViewById<View>(ViewIds.root) }
    private val toolbar by lazy { findViewById<Toolbar>(ViewIds.toolbar) }
    private val settings_scroll by lazy { findViewById<View>(ViewIds.settings_scroll) }
    private val settings_container by lazy { findViewById<View>(ViewIds.settings_container) }
    private val progress_bar by lazy { findViewById<View>(ViewIds.progress_bar) }
    private val change_password by lazy { findViewById<View>(ViewIds.change_password) }
    private val reset_password by lazy { findViewById<View>(ViewIds.reset_password) }
    private val increase_credibility by lazy { findViewById<View>(ViewIds.increase_credibility) }
    private val color_motive by lazy { findViewById<View>(ViewIds.color_motive) }
    private val notification_settings by lazy { findViewById<View>(ViewIds.notification_settings) }
    private val adjust_sound by lazy { findViewById<View>(ViewIds.adjust_sound) }
    private val black_list by lazy { findViewById<View>(ViewIds.black_list) }
    private val sms_client by lazy { findViewById<View>(ViewIds.sms_client) }
    private val client_sms_switch by lazy { findViewById<SwitchCompat>(ViewIds.client_sms_switch) }
    private val keyboard by lazy { findViewById<View>(ViewIds.keyboard) }
    private val keyboard_switch by lazy { findViewById<SwitchCompat>(ViewIds.keyboard_switch) }
    private val help_lines by lazy { findViewById<View>(ViewIds.help_lines) }
    private val help_lines_switch by lazy { findViewById<SwitchCompat>(ViewIds.help_lines_switch) }
    private val log_out by lazy { findViewById<View>(ViewIds.log_out) }
    private val delete_account by lazy { findViewById<View>(ViewIds.delete_account) }

    /**
     * Obtained through ViewModelProvider, so it is scoped to this activity and shared by every
     * listener, observer and result callback below.
     */
    private val viewModelLazy by lazy { ViewModelProvider(this, viewModelFactory).get(SettingsViewModel::class.java) }

    /**
     * Wires every row, then subscribes to the view model's outputs with this activity as the
     * lifecycle owner.
     */
    private fun setupListeners() {
        setSupportActionBar(toolbar)
        ViewUtils.setClickListener(change_password) {
            ChangePasswordActivity.start(this, CHANGE_PASSWORD_REQUEST_CODE)
        }

        ViewUtils.setClickListener(reset_password) {
            ResetPasswordActivity.start(this, RESET_PASSWORD_REQUEST_CODE)
        }

        ViewUtils.setClickListener(increase_credibility) {
            IncreaseCredibilityActivity.start(this)
        }

        ViewUtils.setClickListener(color_motive) {
            ColorThemesActivity.start(this)
        }

        ViewUtils.setClickListener(notification_settings) {
            // ACTION_APP_NOTIFICATION_SETTINGS exists from API 26, so newer devices go to the
            // system's per-app notification page and older ones to the in-app screen.
            if (Build.VERSION.SDK_INT >= 26) {
                openAppNotificationSettings()
            } else {
                NotificationsSettingsActivity.start(this)
            }
        }

        ViewUtils.setClickListener(adjust_sound) {
            SoundSettingsActivity.start(this)
        }

        ViewUtils.setClickListener(black_list) {
            BlockedListActivity.start(this)
        }

        ViewUtils.setClickListener(sms_client) {
            // API 21 and below take the changeDefaultSms path, which may open general settings
            // instead of the prompt; later versions go straight to the change-default prompt.
            if (Build.VERSION.SDK_INT <= 21) {
                changeDefaultSms()
            } else {
                requestDefaultSmsApp()
            }
        }

        // Toggles first and then stores the new checked state, so tapping while unchecked stores
        // true; onResume reads the same key back into the switch.
        keyboard.setOnClickListener {
            keyboard_switch.toggle()
            PreferenceKeys.Keyboard.set(sharedPreferences, keyboard_switch.isChecked)
        }

        help_lines.setOnClickListener {
            help_lines_switch.toggle()
            PreferenceKeys.HelpLines.set(sharedPreferences, help_lines_switch.isChecked)
        }

        ViewUtils.setClickListener(log_out) {
            showLogOutDialog()
        }
        ViewUtils.setClickListener(delete_account) {
            // The activity is the dialog's listener, so confirming the dialog lands in onCancel
            // below.
            val dialog = DeleteAccountDialog()
            dialog.setListener(this)
            dialog.show(supportFragmentManager, dialog.getScreenName())
        }
        // In this observer only Success and Error hide the progress that onCancel showed, while
        // Loading only logs. Success starts sign-in and then finishes this screen.
        viewModelLazy.deleteAccountResult.observe(this) { resource ->
            when (resource) {
                is Resource.Success -> {
                    Timber.d("deleteAccountResponse Success: $resource")
                    setProgressVisible(false)
                    SignActivity.launcher.start(this)
                    finish()
                }
                is Resource.Error -> {
                    setProgressVisible(false)
                    Timber.d("deleteAccountResponse Error: $resource")
                    handleErrorWithDefaults(this, resource.error, resource.type)
                }
                is Resource.Loading -> {
                    Timber.d("deleteAccountResponse Loading: $resource")
                }
            }
        }
        // A null error is ignored; any other error hides progress and goes to the default handler.
        viewModelLazy.errors.observe(this) { error ->
            error?.let {
                setProgressVisible(false)
                handleErrorDefault(this, error.fillInStackTrace())
            }
        }
    }

    private fun openAppNotificationSettings() {
        val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            .putExtra(Settings.EXTRA_APP_PACKAGE,
            packageName
        )
        startActivity(intent)
    }

    /**
     * When the view model reports no pending permission request, sync starts at once. Otherwise
     * the SMS and contacts permissions are requested, and onRequestPermissionsResult decides
     * whether to sync.
     */
    private fun issueRequestPermission() {
        if (!viewModelLazy.needsPermissionRequest()) {
            viewModelLazy.startSync()
        } else {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(
                    Manifest.permission.READ_SMS,
                    Manifest.permission.SEND_SMS,
                    Manifest.permission.READ_CONTACTS
                ),
                READ_WRITE_PERMISSIONS_REQUEST_CODE
            )
        }
    }

    private fun showSnackbarMessage(@StringRes message: Int) {
        ViewUtils.showSnackbar(root, message)
    }

    private fun showSnackbarText(text: String) {
        ViewUtils.showSnackbar(root, text)
    }

    private fun showLogOutDialog() {
        val titleText = resources.getString(R.string.settings_log_out_title)
        val messageText = resources.getString(R.string.settings_log_out_message)
        val positiveText = resources.getString(R.string.settings_log_out_positive)
        val negativeText = resources.getString(R.string.settings_log_out_negative)

        // Only a positive action is supplied. It dismisses the dialog, logs out, starts sign-in
        // and finishes this activity so it is not left on the back stack.
        showTextualDialog(
            title = titleText,
            message = messageText,
            positive = positiveText,
            negative = negativeText,
            onPositive = {
                it.dismiss()
                viewModelLazy.logout()
                SignActivity.launcher.start(this)
                finish()
            },
            textColor = getColorFromAttr(R.attr.main_active_color_and_selected)
        )
    }

    // As in changeDefaultSms, our package is named in EXTRA_PACKAGE_NAME, so the prompt offers
    // this app.
    private fun requestDefaultSmsApp() {
        val intent = Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT)
        intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, packageName)
        startActivityForResult(intent, DEFAULT_SMS_APP_REQUEST_CODE)
    }

    private fun changeDefaultSms() {
        // With permission, the user is sent to the top-level system settings. Without it, the same
        // change-default prompt as requestDefaultSmsApp is used, and its result arrives under
        // DEFAULT_SMS_APP_REQUEST_CODE.
        if (viewModelLazy.hasPermission()) {
            val intent = Intent(Settings.ACTION_SETTINGS)
            startActivity(intent)
        } else {
            val intent = Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT)
            intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, packageName)
            startActivityForResult(intent, DEFAULT_SMS_APP_REQUEST_CODE)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        setupListeners()
    }

    override fun onResume() {
        super.onResume()

        // Recomputed on every resume so the rows reflect changes made in screens or system prompts
        // opened from here. The SMS switch is on only when this package is the current default SMS
        // app.
        ViewUtils.setEnabledRecursive(change_password, viewModelLazy.hasLinkedProvider())
        ViewUtils.setEnabledRecursive(reset_password, viewModelLazy.hasLinkedProvider())
        client_sms_switch.isChecked = Telephony.Sms.getDefaultSmsPackage(this) == packageName
        keyboard_switch.isChecked = PreferenceKeys.Keyboard.get(sharedPreferences)
        help_lines_switch.isChecked = PreferenceKeys.HelpLines.get(sharedPreferences)
    }

    override fun showErrorMessage(@StringRes res: Int) {
        showSnackbarMessage(res)
    }

    /**
     * Shows the progress indicator while hiding root, or the reverse. Both the delete flow and the
     * error observers call it.
     */
    private fun setProgressVisible(enable: Boolean) {
        if (enable) {
            ViewUtils.show(progress_bar)
            ViewUtils.setVisible(root, false)
        } else {
            ViewUtils.hide(progress_bar)
            ViewUtils.setVisible(root, true)
        }
    }

    // Called when account deletion is confirmed in the dialog
    override fun onCancel() {
        Timber.d("onDeleteAccountClick")
        // Progress is shown before the request and is hidden again only by the deleteAccountResult
        // or errors observers.
        setProgressVisible(true)
        viewModelLazy.unlinkOrDelete()
    }

    override fun onComplete() {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // Runs whatever resultCode the prompt returned. Notifications are reset first, then
            // the permission check chooses between the permission and sync path and clearing the
            // client SMS state.
            DEFAULT_SMS_APP_REQUEST_CODE -> {
                viewModelLazy.resetNotifications()
                if (viewModelLazy.hasPermission()) {
                    issueRequestPermission()
                } else {
                    viewModelLazy.clearClientSms()
                }
            }
            CHANGE_PASSWORD_REQUEST_CODE -> {
                if (resultCode == Activity.RESULT_OK) {
                    showSnackbarMessage(R.string.change_password_success)
                }
            }
            RESET_PASSWORD_REQUEST_CODE -> {
                if (resultCode == Activity.RESULT_OK) {
                    // The email comes from the returned intent's emailKey extra and fills the
                    // placeholder in the success string.
                    val message = getString(R.string.reset_password_email_success, data?.getStringExtra("emailKey"))
                    showSnackbarText(message)
                }
            }
            else -> {
                super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults:
    IntArray) {
        when (requestCode) {
            // Asks the view model again instead of reading grantResults, so sync starts only if it
            // no longer needs a permission request.
            READ_WRITE_PERMISSIONS_REQUEST_CODE -> {
                if (!viewModelLazy.needsPermissionRequest()) {
                    viewModelLazy.startSync()
                }
            }
            else -> {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            }
        }
    }
}
