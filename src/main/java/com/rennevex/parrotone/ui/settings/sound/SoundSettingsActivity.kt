/*
 * Shows the sound and notification settings screen, where each switch mirrors one boolean in the
 * injected SharedPreferences. onCreate inflates the layout, then setupViews copies the stored
 * values into the switches, and only then does setupListeners attach listeners that write every
 * later toggle straight back. On Android 8.0 (API 26) and later, the two notification switches are
 * hidden and a row opening the system notification settings for this app is shown instead.
 * Callbacks from the base activity move the toolbar below the top inset and show errors as
 * snackbars.
 */
package com.rennevex.parrotone.ui.settings.sound

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.annotation.RequiresApi
import androidx.lifecycle.ViewModelProvider
import com.rennevex.parrotone.base.BaseActivity
import com.rennevex.parrotone.text.PreferenceKeys
import com.rennevex.parrotone.util.hide
import com.rennevex.parrotone.util.setOnClick
import com.rennevex.parrotone.util.show
import com.rennevex.parrotone.util.showSnackbar
import com.hachi.parrotone.R
import javax.inject.Inject
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import com.rennevex.parrotone.ViewIds

class SoundSettingsActivity : BaseActivity() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * The one store that setupViews reads from and the switch listeners write to.
     */
    @Inject
    lateinit var sharedPreferences: SharedPreferences
    /**
     * Views are looked up lazily, so they must not be read before setContentView has run in
     * onCreate.
     */
    private val root by lazy { findViewById<View>(ViewIds.root) }
    private val toolbar by lazy { findViewById<Toolbar>(ViewIds.toolbar) }
    private val notifications_oreo by lazy { findViewById<View>(ViewIds.notifications_oreo) }
    private val new_contact_switch by lazy { findViewById<SwitchCompat>(ViewIds.new_contact_switch) }
    private val new_invite_switch by lazy { findViewById<SwitchCompat>(ViewIds.new_invite_switch) }
    private val bottom_navigation_sound_switch by lazy { findViewById<SwitchCompat>(ViewIds.bottom_navigation_sound_switch) }
    private val send_message_sound_switch by lazy { findViewById<SwitchCompat>(ViewIds.send_message_sound_switch) }
    private val send_post_sound_switch by lazy { findViewById<SwitchCompat>(ViewIds.send_post_sound_switch) }
    private val action_message_sound_switch by lazy { findViewById<SwitchCompat>(ViewIds.action_message_sound_switch) }
    private val delete_message_sound_switch by lazy { findViewById<SwitchCompat>(ViewIds.delete_message_sound_switch) }
    private val action_hint_sound_switch by lazy { findViewById<SwitchCompat>(ViewIds.action_hint_sound_switch) }

    private val viewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(SoundSettingsViewModel::class.java)
    }

    private fun setupViews() {
        setSupportActionBar(toolbar)
        // From API 26 the system notification settings replace the app's own new contact and new
        // invite switches, so their stored values are neither shown nor changed here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notifications_oreo.show()
            new_contact_switch.hide()
            new_invite_switch.hide()
        } else {
            notifications_oreo.hide()

            new_contact_switch.show()
            new_invite_switch.show()

            new_contact_switch.isChecked = PreferenceKeys.NewContactKey.get(sharedPreferences)
            new_invite_switch.isChecked = PreferenceKeys.NewInviteKey.get(sharedPreferences)
        }
        // Each switch's key must match the key its listener writes in setupListeners, even where
        // the names differ, such as send_post_sound_switch with VibrationKey.
        bottom_navigation_sound_switch.isChecked = PreferenceKeys.ReminderKey.get(sharedPreferences)
        send_message_sound_switch.isChecked = PreferenceKeys.MessageSoundKey.get(sharedPreferences)
        send_post_sound_switch.isChecked = PreferenceKeys.VibrationKey.get(sharedPreferences)
        action_message_sound_switch.isChecked = PreferenceKeys.HapticKey.get(sharedPreferences)
        delete_message_sound_switch.isChecked = PreferenceKeys.ClickSoundKey.get(sharedPreferences)
        action_hint_sound_switch.isChecked = PreferenceKeys.AlertSoundKey.get(sharedPreferences)
    }

    private fun setupListeners() {
        notifications_oreo.setOnClick {
            // Repeats the API check so the call meets the RequiresApi(26) rule on
            // launchAppNotificationSettings.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                launchAppNotificationSettings()
            }
        }
        // Each listener saves the new state at once on every toggle, with no separate save step.
        new_contact_switch.setOnCheckedChangeListener { _, isChecked ->
            PreferenceKeys.NewContactKey.set(sharedPreferences, isChecked)
        }
        new_invite_switch.setOnCheckedChangeListener { _, isChecked ->
            PreferenceKeys.NewInviteKey.set(sharedPreferences, isChecked)
        }
        bottom_navigation_sound_switch.setOnCheckedChangeListener { _, isChecked ->
            PreferenceKeys.ReminderKey.set(sharedPreferences, isChecked)
        }
        send_message_sound_switch.setOnCheckedChangeListener { _, isChecked ->
            PreferenceKeys.MessageSoundKey.set(sharedPreferences, isChecked)
        }
        send_post_sound_switch.setOnCheckedChangeListener { _, isChecked ->
            PreferenceKeys.VibrationKey.set(sharedPreferences, isChecked)
        }
        action_message_sound_switch.setOnCheckedChangeListener { _, isChecked ->
            PreferenceKeys.HapticKey.set(sharedPreferences, isChecked)
        }
        delete_message_sound_switch.setOnCheckedChangeListener { _, isChecked ->
            PreferenceKeys.ClickSoundKey.set(sharedPreferences, isChecked)
        }
        action_hint_sound_switch.setOnCheckedChangeListener { _, isChecked ->
            PreferenceKeys.AlertSoundKey.set(sharedPreferences, isChecked)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sound_settings)

        // Switches are set before listeners are attached, so loading the stored values does not
        // write them back.
        setupViews()
        setupListeners()
    }

    @SuppressLint("InlinedApi")
    @RequiresApi(26)
    private fun launchAppNotificationSettings() {
        // EXTRA_APP_PACKAGE opens the page for this app's own package rather than a general list.
        startActivity(
            Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(Settings.EXTRA_APP_PACKAGE, packageName))
    }

    /**
     * Only the top inset is applied, as the toolbar's top padding; its other padding is kept and
     * the bottom inset is ignored.
     */
    override fun onInsetsChanged(top: Int, bottom: Int) {
        toolbar.setPadding(
            toolbar.paddingLeft,
            top,
            toolbar.paddingRight,
            toolbar.paddingBottom)
    }

    override fun showErrorMessage(message: Int) {
        // The message is a string resource id, shown in a snackbar anchored to the root view.
        root.showSnackbar(message)
    }

    companion object Launcher {
        /**
         * Opens this screen from any Context.
         */
        fun start(context: Context) {
            context.run {
                startActivity(Intent(this, SoundSettingsActivity::class.java))
            }
        }
    }
}
