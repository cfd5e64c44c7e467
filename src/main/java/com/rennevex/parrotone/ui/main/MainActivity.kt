/*
 * Hosts the main screen, where a bottom navigation bar drives a NavController across five tab
 * destinations and a floating action button area changes with the selected tab. A tab tap reaches
 * onNavigationItemSelected, which picks an animation direction, updates the fab, navigates and
 * sets the injected SessionStore's isEnabled flag so it is true only while the messages tab is
 * current. onPause and onResume keep that flag and the highlighted tab in step with the real
 * destination. onPostCreate observes the user to restart on theme changes and to open profile
 * completion. Companion helpers build the launch intent, which carries the starting tab as an enum
 * name extra.
 */
package com.rennevex.parrotone.ui.main

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Telephony
import android.view.View
import androidx.annotation.StringRes
import androidx.core.app.ActivityCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.navOptions
import androidx.transition.TransitionManager
import com.rennevex.parrotone.base.BaseActivity
import com.rennevex.parrotone.base.Refreshable
import com.rennevex.parrotone.coroutine.AppDispatchers
import com.rennevex.parrotone.notifications.WordRepository
import com.rennevex.parrotone.managers.thread.SessionStore
import com.rennevex.parrotone.models.AccountType
import com.rennevex.parrotone.models.User
import com.rennevex.parrotone.navigation.AppFragmentNavigator
import com.rennevex.parrotone.popup.DoneCallback
import com.rennevex.parrotone.popup.PopupYouCanMoreFragment
import com.rennevex.parrotone.repository.Resource
import com.rennevex.parrotone.ui.completeProfile.complete.information.CompleteProfileInformationActivity
import com.rennevex.parrotone.ui.messages.newMessage.NewMessageActivity
import com.rennevex.parrotone.ui.parrotConversation.ParrotConversationActivity
import com.rennevex.parrotone.ui.post.create.CreatePostActivity
import com.rennevex.parrotone.util.applyLeftToRightTransition
import com.rennevex.parrotone.util.applyRightToLeftTransition
import com.rennevex.parrotone.util.showSnackbar
import com.rennevex.parrotone.util.showTextualDialog
import com.rennevex.parrotone.views.BottomNavigationView
import com.rennevex.parrotone.views.customfab.ParrotFabView
import com.rennevex.parrotone.views.customfab.ParrotMultiFabView
import com.hachi.parrotone.R
import javax.inject.Inject
import com.rennevex.parrotone.ViewIds
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import timber.log.Timber

class MainActivity : BaseActivity(),
    BottomNavigationView.OnNavigationItemSelectedListener,
    DoneCallback,
    MainView,
    MainScreenListener {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var threadManager: SessionStore

    @Inject
    lateinit var counterManager: WordRepository
    /**
     * These views are looked up on first use, so nothing may read them before setContentView runs
     * in onCreate.
     */
    private val bottom_nav_main_activity by lazy { findViewById<BottomNavigationView>(ViewIds.bottom_nav_main_activity) }
    private val parrot_multi_fab_view by lazy { findViewById<ParrotMultiFabView>(ViewIds.parrot_multi_fab_view) }
    private val container by lazy { findViewById<View>(ViewIds.container) }

    /**
     * viewModelFactory is lateinit, so the first read of viewModel must come after injection, or
     * Kotlin throws UninitializedPropertyAccessException.
     */
    private val viewModel: MainActivityViewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(MainActivityViewModel::class.java)
    }

    private val navHostFragment: NavHostFragment by lazy {
        supportFragmentManager.findFragmentById(R.id.main_nav_host_fragment) as NavHostFragment
    }

    /**
     * The custom navigator is registered before setGraph inflates main_navigation, so the graph is
     * built with it already in the provider. Because the property is lazy, the graph is set only
     * once, on first access.
     */
    private val navController: NavController by lazy {
        navHostFragment.navController.apply {
            navigatorProvider.addNavigator(
                AppFragmentNavigator(this@MainActivity, navHostFragment.childFragmentManager, R.id.main_nav_host_fragment)
            )
            setGraph(R.navigation.main_navigation)
        }
    }

    /**
     * setContentView has to run before setupBottomNav and observeBadges, because both touch the
     * lazily found views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        viewModel.observeBillingLifecycle(lifecycle)
        viewModel.clearClientSmsIfNeeded()
        setupBottomNav()
        observeBadges()
        checkGoogleLoginResult(intent)
        synchronizeWords()
    }

    /**
     * When settings are missing, all stored words are deleted on the IO dispatcher. The launch is
     * in GlobalScope, so it is not cancelled if the activity is destroyed.
     */
    private fun synchronizeWords() {
        if (viewModel.hasMissingSettings()) {
            GlobalScope.launch (AppDispatchers.io()) {
                counterManager.deleteAllWords()
            }
        }
    }

    private fun checkGoogleLoginResult(intent: Intent?) {
        if (intent == null) return
        Timber.d("checkIfGoogleLoginResult() called with: intent = [$intent]")
        val data = intent.data ?: return
        if (data.toString().startsWith("https://auth.example/__/auth/handler")) {
            val code = data.getQueryParameter("code")
            if (code != null) {
                Timber.d("checkIfGoogleLoginResult() code received")
            } else {
                val error = data.getQueryParameter("error")
            }
        }
    }

    /**
     * Tapping the selected tab again asks the fragment currently shown to refresh, but only if it
     * implements Refreshable. The id argument is not used.
     */
    override fun onNavigationItemReClick(id: Int) {
        navHostFragment.childFragmentManager.primaryNavigationFragment
            ?.let {
                if (it is Refreshable) it.refresh()
            }
    }

    /**
     * The order is animation options, sound, fab update and then navigation. Screen tracking is
     * sent for four tabs; the wall branch navigates without it.
     */
    override fun onNavigationItemSelected(oldItemId: Int, newItemId: Int) {
        val options = createNavOptions(oldItemId, newItemId)
        // The click sound plays only on a real tab change; reselecting the same tab plays nothing.
        if (oldItemId != newItemId) {
            viewModel.playTabSound()
        }
        updateFabForMenuItem(newItemId)

        when (newItemId) {
            MENU_ITEM_CONTACTS -> {
                viewModel.trackScreen(this, "ContactsFragment")
                navController.navigate(R.id.contacts_dest, null, options)
            }
            MENU_ITEM_MESSAGES -> {
                viewModel.trackScreen(this, "MessagesFragment")
                navigateToMessages(options)
            }
            R.id.menu_item_profile -> {
                viewModel.trackScreen(this, "ProfileFragment")
                navController.navigate(R.id.profile_dest, null, options)
            }
            R.id.menu_item_search -> {
                viewModel.trackScreen(this, "SearchFragment")
                navController.navigate(R.id.search_dest, null, options)
            }
            R.id.wall_icon -> {
                navController.navigate(R.id.wall_dest, null, options)
            }
        }

        // Only the messages tab enables the SessionStore. onPause clears the flag and onResume
        // recomputes it from the destination label.
        threadManager.isEnabled = newItemId == R.id.menu_item_messages
    }

    /**
     * The tutorial starts after navigating, and only on first launch. The flag is reset at once so
     * it runs once. Its result comes back in onActivityResult under REQUEST_TUTORIAL, which leads
     * to showPredictionDialog.
     */
    private fun navigateToMessages(options: NavOptions) {
        navController.navigate(R.id.messages_dest, null, options)
        if (viewModel.isFirstLaunch()) {
            ParrotConversationActivity.startTutorialForResult(this, REQUEST_TUTORIAL)
            viewModel.resetFirstLaunch()
        }
    }

    /**
     * In Kotlin && binds tighter than ||, so each line is one clause keyed on the current tab.
     * From contacts the flag is always true. From search it is true unless going to contacts. From
     * the wall it is true unless going to contacts or search. From messages it is true only toward
     * profile, and from profile it is never true. For example, wall to messages gives true and
     * uses applyLeftToRightTransition. Messages to search gives false and uses
     * applyRightToLeftTransition.
     */
    private fun createNavOptions(currentMenuItemId: Int, destMenuItemId: Int): NavOptions {
        val animateFromRightToLeft = currentMenuItemId == MENU_ITEM_CONTACTS
                || (currentMenuItemId == MENU_ITEM_SEARCH && destMenuItemId != MENU_ITEM_CONTACTS)
                || currentMenuItemId == R.id.wall_icon && (destMenuItemId != MENU_ITEM_CONTACTS && destMenuItemId != MENU_ITEM_SEARCH)
                || currentMenuItemId == MENU_ITEM_MESSAGES && destMenuItemId == R.id.menu_item_profile
        return navOptions {
            anim {
                if (animateFromRightToLeft) {
                    applyLeftToRightTransition()
                } else {
                    applyRightToLeftTransition()
                }
            }
        }
    }

    /**
     * The bottom bar is told the user left before super.onPause. The SessionStore is disabled for
     * as long as the screen is not resumed.
     */
    override fun onPause() {
        bottom_nav_main_activity.setDidUserLeftActivity(true)
        super.onPause()
        threadManager.isEnabled = false
    }

    /**
     * The bar is synced to the destination first, so the tab shown matches what the NavController
     * restored. isEnabled is then derived by comparing the destination label with the messages
     * label string.
     */
    override fun onResume() {
        super.onResume()
        syncBottomNavWithDestination()
        threadManager.isEnabled =
                navController.currentDestination?.label == getString(R.string.fragment_messages_label)
        viewModel.stopLocationTracking()
        viewModel.scheduleNotifications()
        viewModel.cancelNotifications()
        bottom_nav_main_activity.setDidUserLeftActivity(false)
    }

    /**
     * User data comes from two sources: the local currentUser and the userProfile resource. Only
     * Success results of the second are passed on, flagged as server data.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        viewModel.currentUser.observe(this, { user -> handleUser(user, isUserFromServer = false) })
        viewModel.userProfile.observe(this, { res ->
            if (res is Resource.Success) {
                handleUser(res.data, isUserFromServer = true)
            }
        })
    }

    /**
     * A null user is ignored. The theme check runs for both sources and relaunches the main screen
     * through startActivity, in a cleared task. Profile completion runs only for server data. The
     * busy flag stops repeated emissions from opening the screen again, and this method never
     * clears it. A null isSetupCompleted counts as not completed.
     */
    private fun handleUser(user: User?, isUserFromServer: Boolean) {
        if (user != null) {
            themeHelper.restartIfThemeChanged(user.isPremium) {
                MainActivity.startActivity(this)
            }
            if (isUserFromServer) {
                val isProfileSetupCompleted = user.profile.isSetupCompleted ?: false
                if (isProfileSetupCompleted.not() && viewModel.isBusy().not()) {
                    viewModel.setBusy(true)
                    CompleteProfileInformationActivity.start(
                        context = this,
                        isCompanyProfile = user.accountType == AccountType.COMPANY,
                        showAvatarPicker = user.avatar == null,
                        showProfileImagePicker = user.getProfileImages().isEmpty()
                    )
                }
            }
        }
    }

    /**
     * The delayed transition must begin before the children are reset and visibility changes, so
     * those changes animate. Only messages and wall keep the fab area; every other tab hides it.
     */
    private fun updateFabForMenuItem(menuItemId: Int) {
        TransitionManager.beginDelayedTransition(parrot_multi_fab_view)
        parrot_multi_fab_view.resetChildren()
        when (menuItemId) {
            R.id.menu_item_messages -> {
                showSingleFab()
            }
            R.id.wall_icon -> {
                showMultiFab()
            }
            else -> {
                parrot_multi_fab_view.visibility = View.GONE
            }
        }
    }

    /**
     * The listener is attached before the start tab is selected. The start tab comes from the
     * intent extra and defaults to the wall.
     */
    private fun setupBottomNav() {
        bottom_nav_main_activity.setOnNavigationItemSelectedListener(this)
        bottom_nav_main_activity.selectMenuItem(getStartPosition())
        checkPermissions()
    }

    /**
     * The request code 10001 is the one onRequestPermissionsResult matches. The client is synced
     * right away only when no request is needed; otherwise it waits for that callback.
     */
    private fun checkPermissions() {
        if (!viewModel.needsPermissionRequest()) {
            viewModel.syncClient()
        } else {
            ActivityCompat.requestPermissions(this,
                arrayOf(
                    Manifest.permission.READ_SMS,
                    Manifest.permission.SEND_SMS,
                    Manifest.permission.READ_CONTACTS
                ), 10001)
        }
    }

    /**
     * On messages the fab area is hidden for a company account whose permission is not granted,
     * and shown otherwise, always in single-fab mode.
     */
    private fun showSingleFab() {
        parrot_multi_fab_view.visibility =
            if (viewModel.isCompanyAccount() && viewModel.isCompanyAccount() && viewModel.isPermissionGranted().not()) {
                View.GONE
            } else {
                View.VISIBLE
            }
        parrot_multi_fab_view.setSingleFabMode(true)
    }

    /**
     * On the wall, company accounts get single-fab mode. Other accounts get the multi mode, whose
     * child fabs are handled in observeBadges.
     */
    private fun showMultiFab() {
        parrot_multi_fab_view.visibility = View.VISIBLE
        parrot_multi_fab_view.setSingleFabMode(viewModel.isCompanyAccount())
    }

    /**
     * Contacts takes its badge from getBadgeCount and messages from getUnreadCount. The same
     * method also wires the fab listener: the child fabs open a public or private post, and the
     * big fab defers to onFabClicked.
     */
    private fun observeBadges() {
        viewModel.badgeRepository.getBadgeCount().observe(this, { counter ->
            Timber.e("BadgeCounter, contacts, counter = [$counter]")
            bottom_nav_main_activity.setBadgeCount(StartPosition.Contacts, counter)
        })
        viewModel.badgeRepository.getUnreadCount().observe(this, { counter ->
            Timber.e("BadgeCounter, unread, counter = [$counter]")
            bottom_nav_main_activity.setBadgeCount(StartPosition.Messages, counter)
        })
        parrot_multi_fab_view.setParrotFabViewListener(object : ParrotMultiFabView.ParrotFabViewListener {
            override fun onChildFabSelected(parrotFabView: ParrotFabView) {
                when (parrotFabView.id) {
                    R.id.create_public_post_fab -> openCreatePost(isPrivatePost = false)
                    R.id.create_private_post_fab -> openCreatePost(isPrivatePost = true)
                }
            }

            override fun onBigFabClicked() = onFabClicked()
        })
    }

    /**
     * The wall opens a public post only in single-fab mode; in multi mode a tap here does nothing,
     * since the children handle posting. Messages opens a new message, and any other tab is
     * ignored.
     */
    private fun onFabClicked() {
        val isWallFabSelected =
            bottom_nav_main_activity.getSelectedItem() == R.id.wall_icon
                    && parrot_multi_fab_view.isSingleFabMode()

        val isChatFabSelected =
            bottom_nav_main_activity.getSelectedItem() == MENU_ITEM_MESSAGES

        if (isWallFabSelected) {
            openCreatePost()
        } else if (isChatFabSelected) {
            NewMessageActivity.start(this)
        }
    }

    private fun openCreatePost(isPrivatePost: Boolean = false) {
        CreatePostActivity.start(this, isPrivatePost)
    }

    private fun showMessageSnackbar(@StringRes message: Int) {
        container.showSnackbar(message)
    }

    override fun showErrorMessage(@StringRes message: Int) {
        showMessageSnackbar(message)
    }

    override fun hasPermission(): Boolean = viewModel.needsPermissionRequest()

    override fun showError() {
        checkPermissions()
    }

    /**
     * The popup reports back through this activity as its DoneCallback. showNow commits the
     * fragment synchronously under the name getPopupName returns.
     */
    override fun refreshView() {
        PopupYouCanMoreFragment()
            .apply {
                setListener(this@MainActivity)
                showNow(supportFragmentManager, getPopupName())
            }
    }

    /**
     * A refresh request switches to the search tab through the bottom bar, so the normal selection
     * path runs.
     */
    override fun onRefresh() {
        selectTab(StartPosition.Search)
    }

    override fun onComplete() {}

    /**
     * Asks the system to make this package the default SMS app. The result returns under
     * REQUEST_CODE_SET_DEFAULT, which checks permissions again.
     */
    override fun onDone() {
        val intent = Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT)
        intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, packageName)
        startActivityForResult(intent, REQUEST_CODE_SET_DEFAULT)
    }

    /**
     * Only 10002 (default SMS change) and 10003 (tutorial) are handled here. Any other code goes
     * to super, and resultCode is not looked at.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Timber.e("OnActivityResult, called with requestCode = $requestCode")
        when (requestCode) {
            REQUEST_CODE_SET_DEFAULT -> checkPermissions()
            REQUEST_TUTORIAL -> showPredictionDialog()
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * "Now" marks the dialog as seen, so it never appears again. "Later" only dismisses it, so the
     * next tutorial result shows it again.
     */
    private fun showPredictionDialog() {
        if (viewModel.hasSeenWelcome()) {
            return
        }

        val title = getString(R.string.prediction_system_dialog_title)
        val message = getString(R.string.prediction_system_dialog_message)
        val positiveButton = getString(R.string.prediction_system_dialog_now)
        val negativeButton = getString(R.string.prediction_system_dialog_later)

        showTextualDialog(title, message, positiveButton, negativeButton,
            onPositive = {
                dialog ->
                viewModel.markWelcomeShown()
                dialog.dismiss()
            },
            onNegative = {
                dialog -> dialog.dismiss()
            }
        )
    }

    fun selectTab(fragment: StartPosition) {
        bottom_nav_main_activity.selectMenuItem(fragment)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            10001 -> {
                // Syncs once the dialog granted what checkPermissions asked for.
                if (!viewModel.needsPermissionRequest()) {
                    viewModel.syncClient()
                }
            }
            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * Each destination label maps to its tab, and the tab is selected only when the bar shows a
     * different one. A null or unknown label leaves the bar as it is.
     */
    private fun syncBottomNavWithDestination() {
        when (navController.currentDestination?.label) {
            getString(R.string.fragment_contacts_label) -> {
                if (bottom_nav_main_activity.getSelectedItem() != MENU_ITEM_CONTACTS) {
                    bottom_nav_main_activity.selectMenuItem(StartPosition.Contacts)
                }
            }
            getString(R.string.fragment_search_label) -> {
                if (bottom_nav_main_activity.getSelectedItem() != MENU_ITEM_SEARCH) {
                    bottom_nav_main_activity.selectMenuItem(StartPosition.Search)
                }
            }
            getString(R.string.fragment_wall_label) -> {
                if (bottom_nav_main_activity.getSelectedItem() != MENU_ITEM_WALL) {
                    bottom_nav_main_activity.selectMenuItem(StartPosition.Wall)
                }
            }
            getString(R.string.fragment_messages_label) -> {
                if (bottom_nav_main_activity.getSelectedItem() != MENU_ITEM_MESSAGES) {
                    bottom_nav_main_activity.selectMenuItem(StartPosition.Messages)
                }
            }
            getString(R.string.fragment_profile_label) -> {
                if (bottom_nav_main_activity.getSelectedItem() != MENU_ITEM_PROFILE) {
                    bottom_nav_main_activity.selectMenuItem(StartPosition.Profile)
                }
            }
        }
    }

    /**
     * A missing extra falls back to the wall. valueOf throws IllegalArgumentException for any name
     * that is not an enum constant.
     */
    private fun getStartPosition(): StartPosition {
        val stringExtra = intent.getStringExtra(START_POSITION_KEY) ?: StartPosition.Wall.name
        return StartPosition.valueOf(stringExtra)
    }

    /**
     * The constant names themselves are what createIntent writes and getStartPosition parses.
     * Renaming one breaks intents built with the old name.
     */
    enum class StartPosition {
        Contacts,
        Search,
        Wall,
        Messages,
        Profile
    }

    /**
     * Back from any destination other than the wall switches to the wall tab instead of leaving.
     * Only from the wall, or with no destination, does it fall through to super.
     */
    override fun onBackPressed() {
        navController.currentDestination?.let {
            if (it.id != R.id.wall_dest) {
                bottom_nav_main_activity.selectMenuItem(StartPosition.Wall)
                return
            }
        }
        super.onBackPressed()
    }

    companion object {
        /**
         * start and open behave the same: a cleared task at the given tab.
         */
        fun start(context: Context, startPosition: StartPosition) = startActivityAt(context, startPosition = startPosition)

        fun open(context: Context, startPosition: StartPosition) = startActivityAt(context, startPosition = startPosition)

        private const val MENU_ITEM_CONTACTS = R.id.menu_item_contacts
        private const val MENU_ITEM_MESSAGES = R.id.menu_item_messages
        private const val MENU_ITEM_PROFILE = R.id.menu_item_profile
        private const val MENU_ITEM_SEARCH = R.id.menu_item_search
        private const val MENU_ITEM_WALL = R.id.wall_icon

        private const val START_POSITION_KEY = "START_POSITION_KEY"
        private const val REQUEST_CODE_SET_DEFAULT = 10002
        const val REQUEST_TUTORIAL = 10003
        /**
         * NEW_TASK together with CLEAR_TASK finishes whatever the task held, so this screen
         * becomes its only activity.
         */
        private const val FLAGS =
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK

        /**
         * No start position extra is added here, so getStartPosition falls back to the wall.
         */
        fun startActivity(context: Context, clearTask: Boolean = true) {
            context.startActivity(Intent(context, MainActivity::class.java).apply {
                if (clearTask) addFlags(FLAGS)
            })
        }

        fun startActivityAt(context: Context, clearTask: Boolean = true, startPosition: StartPosition = StartPosition.Wall) {
            context.startActivity(createIntent(context, clearTask, startPosition))
        }

        /**
         * CLEAR_TOP without the clear-task flags removes activities above an existing instance in
         * the task rather than starting a fresh task.
         */
        fun startActivitySingleTop(context: Context, startPosition: StartPosition) {
            context.startActivity(
                Intent(context, MainActivity::class.java)
                    .apply {
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        putExtra(START_POSITION_KEY, startPosition.name)
                    }
            )
        }

        /**
         * Shared by startActivityAt. The flags are applied only when clearTask is true, while the
         * start tab extra is always added.
         */
        fun createIntent(context: Context, clearTask: Boolean, startPosition: StartPosition): Intent {
            return Intent(context, MainActivity::class.java)
                .apply {
                    if (clearTask) addFlags(FLAGS)
                    putExtra(START_POSITION_KEY, startPosition.name)
                }
        }
    }

    /**
     * Opens the main screen as the flows that end there do (sign-up, sign-in, verification): by
     * default in a fresh task on the wall.
     */
    object Launcher {
        fun startActivity(context: Context, clearTask: Boolean = true, startPosition: StartPosition = StartPosition.Wall) =
            startActivityAt(context, clearTask, startPosition)
    }
}
