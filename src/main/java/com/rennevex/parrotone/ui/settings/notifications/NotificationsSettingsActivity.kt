/*
 * Shows a list of notification types the user can switch on or off, backed by
 * NotificationsViewModel. On create, the layout is set, the toolbar becomes the action bar and the
 * adapter is filled once from the view model's items. Each toggle comes back through
 * onNotificationToggled. For profile-visitor alerts, a user who is not premium is sent to the
 * premium screen. Otherwise the row is flipped in the adapter and the item is handed to the view
 * model.
 */
package com.rennevex.parrotone.ui.settings.notifications

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.view.updatePadding
import androidx.lifecycle.ViewModelProvider
import com.rennevex.parrotone.base.BaseActivity
import com.rennevex.parrotone.items.NotificationSettingsAdapter
import com.rennevex.parrotone.items.NotificationSettingsAdapter.NotificationToggleListener
import com.rennevex.parrotone.items.NotificationSettingsItem
import com.rennevex.parrotone.models.NotificationType
import com.rennevex.parrotone.ui.premium.PremiumOverviewActivity
import com.rennevex.parrotone.util.showSnackbar
import com.hachi.parrotone.R
import javax.inject.Inject
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.rennevex.parrotone.ViewIds
import timber.log.Timber

class NotificationsSettingsActivity : BaseActivity(), NotificationToggleListener {

    /**
     * Must be injected before viewModel is first read, because the lazy view model is built with
     * this factory.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    private val root by lazy { findViewById<View>(ViewIds.root) }
    private val toolbar by lazy { findViewById<Toolbar>(ViewIds.toolbar) }
    private val notifications_list by lazy { findViewById<RecyclerView>(ViewIds.notifications_list) }
    private val viewModel by lazy { ViewModelProvider(this, viewModelFactory).get(NotificationsViewModel::class.java) }
    /**
     * Created when the activity is constructed, with the activity as its toggle listener. It is
     * only attached to the list in setupViews.
     */
    private val adapter = NotificationSettingsAdapter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The lazy view lookups only find their views after this layout is set, so setupViews must
        // run after this call.
        setContentView(R.layout.activity_notifications_settings)

        setupViews()
    }

    private fun setupViews() {
        setSupportActionBar(toolbar)

        notifications_list.adapter = adapter
        // Items are read once. Later toggles change the adapter directly rather than reloading
        // from the view model.
        adapter.setItems(viewModel.items)
    }

    override fun showErrorMessage(message: Int) {
        root.showSnackbar(message)
    }

    override fun onInsetsChanged(top: Int, bottom: Int) {
        // Only the top inset is applied, as toolbar padding. The bottom value is not used.
        toolbar.updatePadding(top = top)
    }

    override fun onNotificationToggled(notificationSettingsItem: NotificationSettingsItem) {
        Timber.d("onListItemClick: $notificationSettingsItem")

        // Profile-visitor toggles are gated. A user who is not premium, including when there is no
        // current user, is sent to the premium overview with an explanatory text, and the toggle
        // is not applied.
        if (notificationSettingsItem.notificationType == NotificationType.ProfileVisitor && !viewModel.isPremiumUser()) {
            val benefitsText = getString(R.string.buy_premium_come_from_notifications)
            PremiumOverviewActivity.start(this, benefitsText)
            return
        }

        // The adapter is flipped first so the row changes at once. The view model then receives
        // the item.
        adapter.toggleNotification(notificationSettingsItem.notificationType)
        viewModel.onNotificationToggled(notificationSettingsItem)
    }

    /**
     * createIntent, start and newIntent all build the same explicit intent with no extras. start
     * launches it from the given context.
     */
    companion object Launcher {
        fun createIntent(context: Context): Intent {
            return Intent(context, NotificationsSettingsActivity::class.java)
        }

        fun start(context: Context) {
            context.startActivity(createIntent(context))
        }

        fun newIntent(context: Context): Intent = createIntent(context)
    }
}
