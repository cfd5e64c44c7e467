/*
 * Lets the user pick one of five color themes from a radio group, and locks three of them behind
 * premium. The stored theme is checked in code at start, and a listener then maps each tap to a
 * theme type. A free theme, or any theme for a premium user, is saved through themeHelper and the
 * screen stack is relaunched. A non-premium tap on a premium theme reverts the selection, using
 * suppressCheck to ignore the callback that revert causes, and then shows either a
 * purchase-conflict dialog or the premium overview.
 */
package com.rennevex.parrotone.ui.profile.themes

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.RadioGroup
import android.widget.ScrollView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.TaskStackBuilder
import androidx.lifecycle.ViewModelProvider
import com.rennevex.parrotone.base.BaseActivity
import com.rennevex.parrotone.notifications.ThemeManager.ThemeType.Blue
import com.rennevex.parrotone.notifications.ThemeManager.ThemeType.Dark
import com.rennevex.parrotone.notifications.ThemeManager.ThemeType.Light
import com.rennevex.parrotone.notifications.ThemeManager.ThemeType.SuperDark
import com.rennevex.parrotone.notifications.ThemeManager.ThemeType.Yellow
import com.rennevex.parrotone.ui.main.MainActivity
import com.rennevex.parrotone.ui.premium.PremiumOverviewActivity
import com.rennevex.parrotone.ui.settings.SettingsActivity
import com.rennevex.parrotone.util.showSnackbar
import com.rennevex.parrotone.util.showTextualDialog
import com.hachi.parrotone.R
import javax.inject.Inject

class ColorThemesActivity : BaseActivity() {
    /**
     * Must be set before viewModel is first read, because the lazy delegate builds the provider
     * with it.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Created on first access inside the checked-change listener, then reused.
     */
    private val viewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(ColorThemesViewModel::class.java)
    }

    // Set before the selection is reset programmatically, so the resulting callback is ignored.
    private var suppressCheck = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_color_themes)

        initViews()
    }

    private fun initViews() {
        setSupportActionBar(findViewById(R.id.toolbar))
        // Runs before the listener is attached, so checking the stored theme here never triggers a
        // theme change.
        checkThemeButton()
        findViewById<RadioGroup>(R.id.theme_selection).setOnCheckedChangeListener { _, checkedId ->
            if (suppressCheck) {
                suppressCheck = false
                return@setOnCheckedChangeListener
            }

            // Null means either an unknown id or a premium theme tapped by a non-premium user, and
            // the branches below tell these apart.
            val theme = when (checkedId) {
                R.id.dark_theme -> Dark
                R.id.light_theme -> Light
                R.id.blue_theme -> {
                    if (!viewModel.isPremiumUser()) {
                        null
                    } else {
                        Blue
                    }
                }
                R.id.super_dark_theme -> {
                    if (!viewModel.isPremiumUser()) {
                        null
                    } else {
                        SuperDark
                    }
                }
                R.id.yellow_theme -> {
                    if (!viewModel.isPremiumUser()) {
                        null
                    } else {
                        Yellow
                    }
                }
                else -> null
            }

            when {
                theme != null -> {
                    themeHelper.setTheme(theme)
                    // Replaces the task with main on the profile tab, then settings, then this
                    // screen again, so every screen on the back stack is recreated with the new
                    // theme.
                    TaskStackBuilder.create(this)
                        .addNextIntent(
                            MainActivity.createIntent(
                                this,
                                false,
                                MainActivity.StartPosition.Profile
                            )
                        )
                        .addNextIntent(Intent(this, SettingsActivity::class.java))
                        .addNextIntent(this.intent)
                        .startActivities()
                }
                // Premium user without a matching theme: nothing to do
                viewModel.isPremiumUser() -> {
                }
                // The user is not premium but a purchase exists, so the stored theme is re-checked
                // and a dialog offers the store's subscriptions page.
                viewModel.getCurrentPurchase() != null -> {
                    suppressCheck = true
                    checkThemeButton()

                    val title = R.string.premium_conflict_title
                    val message = R.string.premium_conflict_message
                    val positive = R.string.premium_conflict_positive
                    val negative = R.string.premium_conflict_negative

                    showTextualDialog(
                        getString(title),
                        getString(message),
                        getString(positive),
                        getString(negative),
                        DialogDismisser,
                        {
                            it.dismiss()
                            // Opens the subscription management page through an ACTION_VIEW
                            // intent.
                            startActivity(
                                Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/account/subscriptions")
                                )
                            )
                        })
                }
                else -> {
                    // There is no purchase at all, so the stored theme is re-checked and the user
                    // is sent to the premium overview, tagged with where they came from.
                    suppressCheck = true
                    checkThemeButton()
                    PremiumOverviewActivity.start(
                        this, getString(R.string.buy_premium_come_from_settings_color_motive)
                    )
                }
            }
        }
    }

    private fun checkThemeButton() {
        // The when must cover every theme type to compile as a value, so a new type needs a button
        // id here; for example, a stored Blue theme checks blue_theme.
        val checkId = when (themeHelper.getTheme()) {
            Dark -> R.id.dark_theme
            Light -> R.id.light_theme
            Blue -> R.id.blue_theme
            SuperDark -> R.id.super_dark_theme
            Yellow -> R.id.yellow_theme
        }
        findViewById<RadioGroup>(R.id.theme_selection).check(checkId)
    }

    /**
     * Sets the toolbar's top padding to toolbarInsets and the scroll view's bottom margin to
     * navBarInsets, and keeps the other sides as they are.
     */
    override fun onInsetsChanged(toolbarInsets: Int, navBarInsets: Int) {
        findViewById<Toolbar>(R.id.toolbar).apply {
            setPadding(paddingLeft, toolbarInsets, paddingRight, paddingBottom)
        }
        findViewById<ScrollView>(R.id.scroll_view).apply {
            val params = this.layoutParams as ConstraintLayout.LayoutParams
            params.setMargins(
                params.leftMargin,
                params.topMargin,
                params.rightMargin,
                navBarInsets
            )
            // Reassigning the params is what makes the changed margin take effect in layout.
            this.layoutParams = params
        }
    }

    override fun showErrorMessage(message: Int) {
        val coordinatorLayout = findViewById<ConstraintLayout>(R.id.root)
        coordinatorLayout.showSnackbar(
            message
        )
    }

    companion object Launcher {
        /**
         * Launches with no extras, because the screen reads all its state from themeHelper and the
         * view model.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, ColorThemesActivity::class.java))
        }
    }

    /**
     * Passed to showTextualDialog as a dialog action that only dismisses the dialog.
     */
    private object DialogDismisser : Function1<androidx.appcompat.app.AlertDialog, Unit> {
        override fun invoke(alertDialog: androidx.appcompat.app.AlertDialog) {
            alertDialog.dismiss()
        }
    }
}
