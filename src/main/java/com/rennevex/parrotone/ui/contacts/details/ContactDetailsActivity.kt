/*
 * Shows one person's or company's profile and lets the viewer act on it: invite, unfriend, accept
 * or reject an invitation, observe, like, block, report, open the wall, the info screen or a
 * conversation. It runs in single mode (one id from start) or in browsing mode (a list of ids from
 * startForResult, paged with previous and next). onCreate picks the first id into userIdToDisplay,
 * and onPostCreate asks the view model to load it. Each user action calls the view model, and one
 * LiveData observer per operation toggles the progress bar, reports errors and usually reloads the
 * shown profile. userIdToDisplay and previousUserId are shared by paging, the load observer and
 * onBackPressed, which returns the last shown id to the caller.
 */
package com.rennevex.parrotone.ui.contacts.details

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewTreeObserver

import androidx.annotation.StringRes
import androidx.core.text.PrecomputedTextCompat
import androidx.core.view.doOnPreDraw
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.rennevex.parrotone.base.BaseActivity
import com.rennevex.parrotone.items.ProfileImagePagerAdapter
import com.rennevex.parrotone.models.AbuseCategory
import com.rennevex.parrotone.models.AbuseCategoryType
import com.rennevex.parrotone.models.ConversationType
import com.rennevex.parrotone.models.ReportData
import com.rennevex.parrotone.models.ReportUserData
import com.rennevex.parrotone.models.entity.ConversationParrotWithData
import com.rennevex.parrotone.repository.Resource
import com.rennevex.parrotone.ui.contacts.details.info.CompanyDetailsInfo
import com.rennevex.parrotone.ui.contacts.details.info.ContactDetailsInfoActivity
import com.rennevex.parrotone.ui.contacts.details.info.PersonDetailsInfo
import com.rennevex.parrotone.ui.image.ImageDetailsActivity
import com.rennevex.parrotone.ui.main.MainActivity
import com.rennevex.parrotone.ui.parrotConversation.ParrotConversationActivity
import com.rennevex.parrotone.ui.premium.PremiumOverviewActivity
import com.rennevex.parrotone.ui.userWall.UserWallActivity
import com.rennevex.parrotone.util.ViewObserverUtils.addOnGlobalLayoutListener
import com.rennevex.parrotone.util.createPopupMenu
import com.rennevex.parrotone.util.hide
import com.rennevex.parrotone.util.loadAvatar
import com.rennevex.parrotone.util.ViewObserverUtils.removeOnGlobalLayoutListener
import com.rennevex.parrotone.util.setOnClick
import com.rennevex.parrotone.util.setVisible
import com.rennevex.parrotone.util.show
import com.rennevex.parrotone.util.showEditableDialog
import com.rennevex.parrotone.util.showRadioDialog
import com.rennevex.parrotone.util.showSnackbar
import com.rennevex.parrotone.util.showTextualDialog

import com.hachi.parrotone.R

import androidx.transition.TransitionManager

import javax.inject.Inject

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewpager.widget.ViewPager
import com.rennevex.parrotone.views.Backdrop
import com.rennevex.parrotone.views.ViewPagerIndicator
import com.rennevex.parrotone.ViewIds
import timber.log.Timber

class ContactDetailsActivity : BaseActivity() {
    /**
     * The id currently shown or being loaded. resolveInitialUser sets it, the paging methods move
     * it, a failed load rolls it back, and onBackPressed hands it back as the result. Because it
     * is lateinit, it must be assigned before onPostCreate reads it.
     */
    private lateinit var userIdToDisplay: String
    /**
     * Holds the second value of the last successful searchUsersResult. moveToNextUser reads it
     * when deciding whether to request another search page.
     */
    private var hasMoreUsers: Boolean = false
    /**
     * Starts with no images. bindPerson and bindCompany replace its content on every successful
     * load, so paging reuses the same adapter.
     */
    private val photoAdapter = ProfileImagePagerAdapter(emptyList())
    /**
     * Empty until the first successful load. After that it holds the last id that loaded
     * successfully or the id paged away from. The error branch of the load observer restores
     * userIdToDisplay from it only when it is non-empty.
     */
    private var previousUserId = ""
    /**
     * The view fields below resolve on first access, so none may be read before setContentView
     * runs in onCreate.
     */
    private val root by lazy { findViewById<View>(ViewIds.root) }
    private val photos_vp by lazy { findViewById<ViewPager>(ViewIds.photos_vp) }
    private val toolbar_layout by lazy { findViewById<View>(ViewIds.toolbar_layout) }
    private val backdrop by lazy { findViewById<Backdrop>(ViewIds.backdrop) }
    private val vp_indicator by lazy { findViewById<ViewPagerIndicator>(ViewIds.vp_indicator) }
    private val next_previous_user_navigation by lazy { findViewById<View>(ViewIds.next_previous_user_navigation) }
    private val previousButton by lazy { findViewById<View>(ViewIds.previousButton) }
    private val nextButton by lazy { findViewById<View>(ViewIds.nextButton) }
    private val closeButton by lazy { findViewById<View>(ViewIds.closeButton) }
    private val helpButton by lazy { findViewById<View>(ViewIds.helpButton) }
    private val options_bt by lazy { findViewById<View>(ViewIds.options_bt) }
    private val avatar_iv by lazy { findViewById<ImageView>(ViewIds.avatar_iv) }
    private val connectionButtonIv by lazy { findViewById<ImageView>(ViewIds.connectionButtonIv) }
    private val acceptContainer by lazy { findViewById<View>(ViewIds.acceptContainer) }
    private val rejectContainer by lazy { findViewById<View>(ViewIds.rejectContainer) }
    private val observers_cl by lazy { findViewById<View>(ViewIds.observers_cl) }
    private val likes_cl by lazy { findViewById<View>(ViewIds.likes_cl) }
    private val wallIv by lazy { findViewById<View>(ViewIds.wallIv) }
    private val showInfoIv by lazy { findViewById<View>(ViewIds.showInfoIv) }
    private val message_iv by lazy { findViewById<View>(ViewIds.message_iv) }
    private val progress_bar by lazy { findViewById<View>(ViewIds.progress_bar) }
    private val user_age_tv by lazy { findViewById<TextView>(ViewIds.user_age_tv) }
    private val username_tv by lazy { findViewById<TextView>(ViewIds.username_tv) }
    private val location_tv by lazy { findViewById<TextView>(ViewIds.location_tv) }
    private val desc_tv by lazy { findViewById<AppCompatTextView>(ViewIds.desc_tv) }
    private val observers_count_tv by lazy { findViewById<TextView>(ViewIds.observers_count_tv) }
    private val likes_count_tv by lazy { findViewById<TextView>(ViewIds.likes_count_tv) }
    private val top_divider by lazy { findViewById<View>(ViewIds.top_divider) }
    private val bottom_divider by lazy { findViewById<View>(ViewIds.bottom_divider) }
    private val verified_google by lazy { findViewById<View>(ViewIds.verified_google) }
    private val verified_phone by lazy { findViewById<View>(ViewIds.verified_phone) }
    private val verified_email by lazy { findViewById<View>(ViewIds.verified_email) }
    private val verified_facebook by lazy { findViewById<View>(ViewIds.verified_facebook) }
    private val verified_profile_tv by lazy { findViewById<View>(ViewIds.verified_profile_tv) }
    private val unverified_profile_tv by lazy { findViewById<View>(ViewIds.unverified_profile_tv) }
    private val profile_cl by lazy { findViewById<View>(ViewIds.profile_cl) }
    private val profile_verified_section by lazy { findViewById<View>(ViewIds.profile_verified_section) }
    private val buttons_layout by lazy { findViewById<View>(ViewIds.buttons_layout) }
    private val friendship_stranger_invited_friend_tv by lazy { findViewById<TextView>(ViewIds.friendship_stranger_invited_friend_tv) }
    private val friendship_stranger_invited_friend_group by lazy { findViewById<View>(ViewIds.friendship_stranger_invited_friend_group) }
    private val friendship_accept_reject_cl by lazy { findViewById<View>(ViewIds.friendship_accept_reject_cl) }
    private val contentLayout by lazy { findViewById<ViewGroup>(ViewIds.contentLayout) }
    private val user_status_iv by lazy { findViewById<View>(ViewIds.user_status_iv) }
    private val wall_group by lazy { findViewById<View>(ViewIds.wall_group) }
    private val info_group by lazy { findViewById<View>(ViewIds.info_group) }
    private val message_group by lazy { findViewById<View>(ViewIds.message_group) }
    private val observe_iv by lazy { findViewById<View>(ViewIds.observe_iv) }
    private val likes_iv by lazy { findViewById<View>(ViewIds.likes_iv) }

    /**
     * Used only when viewModel is first read, which happens in resolveInitialUser during onCreate,
     * so it has to be set by then.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Created lazily from the factory and scoped to this activity, so the same instance survives
     * configuration changes and serves every observer registered in setupListeners.
     */
    private val viewModel by lazy {
        ViewModelProvider(
            this,
            viewModelFactory
        ).get(ContactDetailsViewModel::class.java)
    }
    /**
     * A one-shot layout listener. After the first layout pass it computes how much of the screen
     * the photo pager covers beyond the toolbar and gives that to the backdrop as a percentage.
     */
    private val layoutListener by lazy {
        object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val vto = photos_vp.viewTreeObserver
                // Unregisters itself before doing any work, so the calculation runs on the first
                // layout only and not on every later relayout.
                removeOnGlobalLayoutListener(vto, this)
                val firstViewHeight = photos_vp.measuredHeight
                val wholeScrollSpace = firstViewHeight - toolbar_layout.measuredHeight
                // Worked example: pager 1000 px, toolbar 200 px, root 1800 px gives (1000 - 200) /
                // (1800 - 200) * 100 = 50. If the root and toolbar heights are equal, the Double
                // division yields infinity or NaN, which toInt turns into Int.MAX_VALUE or 0.
                val scrollProgress =
                    wholeScrollSpace.toDouble() / (root.measuredHeight - toolbar_layout.measuredHeight) * 100
                backdrop.setScrollPercentage(scrollProgress.toInt())
            }
        }
    }

    companion object {
        private const val USER_ID_KEY = "USER_ID_KEY"
        private const val USERS_IDS_KEY = "USERS_IDS_KEY"
        private const val START_FROM_USER_ID_KEY = "START_FROM_USER_ID_KEY"
        private const val SEARCH_QUERY_KEY = "SEARCH_QUERY_KEY"
        /**
         * The extra key under which onBackPressed returns the last shown id to the caller.
         */
        private const val RESULT_LAST_USER_ID_KEY = "userIdToDisplayKey"

        /**
         * Single mode: only USER_ID_KEY is set. Because that extra takes precedence in
         * resolveInitialUser and setupPhotos, the previous and next navigation stays hidden.
         */
        fun start(context: Context, userId: String) {
            val intent = Intent(context, ContactDetailsActivity::class.java)
            intent.putExtra(USER_ID_KEY, userId)
            // CLEAR_TOP removes any activities above an existing instance of this screen in the
            // task before it is delivered.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            context.startActivity(intent)
        }

        /**
         * Browsing mode: it passes the id list, the id to open first and the search query used for
         * loading more ids. The activity starts through the fragment, so the result and
         * requestCode go to that fragment's onActivityResult.
         */
        fun startForResult(context: Context, usersIds: List<String>, startFromId: String, searchQuery: String, requestCode: Int, fragment: Fragment) {
            val intent = Intent(context, ContactDetailsActivity::class.java)
            // The list is converted to an array so it can be read back with getStringArrayExtra in
            // getUserIdsExtra.
            intent.putExtra(USERS_IDS_KEY, usersIds.toTypedArray())
            intent.putExtra(START_FROM_USER_ID_KEY, startFromId)
            intent.putExtra(SEARCH_QUERY_KEY, searchQuery)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            fragment.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * The first load is placed here, after onCreate has run resolveInitialUser and registered
     * every observer, so the load observer is already in place when the first result arrives.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        viewModel.loadContactDetails(userIdToDisplay)
    }

    /**
     * Also removes the layout listener here, in case the activity is destroyed before the first
     * layout pass has let the listener remove itself.
     */
    override fun onDestroy() {
        val vto = photos_vp.viewTreeObserver
        removeOnGlobalLayoutListener(vto, layoutListener)
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before resolveInitialUser and the setup methods touch the lazily
        // found views.
        setContentView(R.layout.activity_contact_details)
        resolveInitialUser()
        setupListeners()
        setupPhotos()
    }

    /**
     * The result intent is set before super.onBackPressed() finishes the activity, so the caller
     * receives the last shown id. The close button goes through this method too. Paths that call
     * finish() directly, such as the dialogs, leave no result set here.
     */
    override fun onBackPressed() {
        val intent = Intent()
        intent.putExtra(RESULT_LAST_USER_ID_KEY, userIdToDisplay)
        setResult(Activity.RESULT_OK, intent)
        super.onBackPressed()
    }

    /**
     * Falls back to the stranger presentation of the friendship controls. onSignInRequired below
     * does the same.
     */
    override fun onAccountMismatch() {
        showStrangerState()
    }

    override fun showErrorMessage(message: Int) {
        showSnackbar(message)
    }

    override fun onSignInRequired() {
        showStrangerState()
    }

    /**
     * Opens the premium overview and passes a string that names this screen as where the request
     * came from.
     */
    override fun onRateLimited() {
        PremiumOverviewActivity.start(this, getString(R.string.buy_premium_come_from_contact_like))
    }

    override fun onNicknameMissing() {
        showErrorMessage(R.string.contact_details_invite_canceled)
    }

    override fun onSessionEnded() {

    }

    override fun onServerUnavailable() {

    }

    /**
     * Both confirming and cancelling this dialog finish the activity, so the user cannot stay on
     * this profile once the dialog closes.
     */
    override fun onRefreshRequired() {
        showTextualDialog(
            getString(R.string.contact_details_blocked_title),
            getString(R.string.contact_details_blocked_message),
            getString(R.string.contact_details_blocked_positive),
            onPositive = { alertDialog ->
                alertDialog.dismiss()
                finish()
            },
            onCancel = { finish() }
        )
    }

    /**
     * Reloads whichever id is current, which may differ from the first one after paging.
     */
    override fun onReconnecting() {
        viewModel.loadContactDetails(userIdToDisplay)
    }

    override fun onInputRejected() {

    }

    override fun onAbortRequested() {

    }

    /**
     * Same pattern as onRefreshRequired, with the other message set: any way of leaving the dialog
     * closes the screen.
     */
    override fun onLocaleMismatch() {
        showTextualDialog(
            getString(R.string.contact_details_blocked_me_title),
            getString(R.string.contact_details_blocked_me_message),
            getString(R.string.contact_details_blocked_me_positive),
            onPositive = { alertDialog ->
                alertDialog.dismiss()
                finish()
            },
            onCancel = { finish() }
        )
    }

    override fun onInsetsChanged(top: Int, bottom: Int) {
        // Only the top padding takes the inset, and the other three sides keep their values. The
        // bottom inset is not used here.
        toolbar_layout.setPadding(toolbar_layout.paddingLeft, top, toolbar_layout.paddingRight, toolbar_layout.paddingBottom)
    }

    /**
     * Picks the first id to show. A single USER_ID_KEY wins. Otherwise, it uses the list entry
     * equal to START_FROM_USER_ID_KEY, or the list's first entry when no entry matches.
     */
    private fun resolveInitialUser() {
        if (viewModel.getAccountType() == null) {
            finish()
        }

        val userId = getUserIdExtra()
        val usersIds = getUserIdsExtra()
        val startFromUserId = getStartFromUserId()

        // Leaves when there is neither a single id nor a usable pair of a non-empty list and a
        // start id. The early return keeps usersIds[0] below from running on an empty list.
        if (userId == null && (usersIds.isNullOrEmpty() || startFromUserId == null)) {
            finish()
            return
        }

        if (userId != null) {
            userIdToDisplay = userId
        } else if (usersIds != null && startFromUserId != null) {
            // Example: with ids [a, b, c], a start of "b" shows b, and a start of "z" falls back
            // to a.
            userIdToDisplay = usersIds.firstOrNull { it == startFromUserId } ?: usersIds[0]
        }
    }

    /**
     * Attaches the shared adapter and indicator once. Later loads only swap the images.
     */
    private fun setupPhotos() {
        photos_vp.adapter = photoAdapter
        vp_indicator.setupWidthViewPager(photos_vp)
        val userId = getUserIdExtra()
        val usersIds = getUserIdsExtra()
        // Matches resolveInitialUser's precedence: navigation appears only in browsing mode,
        // meaning no single id and a non-empty list.
        val canScroll = userId == null && !usersIds.isNullOrEmpty()
        next_previous_user_navigation.visibility = if (canScroll) View.VISIBLE else View.GONE
    }

    private fun setupListeners() {
        previousButton.setOnClickListener { moveToPreviousUser() }
        nextButton.setOnClickListener { moveToNextUser() }
        // Registered here and removed either by the listener itself or in onDestroy.
        addOnGlobalLayoutListener(photos_vp.viewTreeObserver, layoutListener)
        closeButton.setOnClickListener { onBackPressed() }
        options_bt.setOnClickListener { showOptionsMenu() }
        helpButton.setOnClickListener {
            showTextualDialog(
                getString(R.string.contact_details_help_title),
                getString(R.string.contact_details_help_message),
                getString(R.string.contact_details_help_positive),
                onPositive = { it.dismiss() }
            )
        }
        // Opens the full-screen avatar only when a profile is loaded and has a non-empty avatar
        // URL. Taps before the first load do nothing.
        avatar_iv.setOnClick {
            viewModel.contactDetails?.let {
                if (it.avatarUrl.isNotEmpty()) {
                    ImageDetailsActivity.start(
                        this,
                        ImageDetailsActivity.ImageDetailsParams(
                            "-1",
                            it.avatarUrl,
                            avatar_iv,
                            isAvatar = true
                        )
                    )
                }
            }
        }
        // Acts only on person profiles, so companies ignore it. Friend asks for confirmation
        // first. Stranger sends an invite right away. Every other status, including Invited and
        // InviteMe, calls unfriend directly.
        connectionButtonIv.setOnClickListener {
            val contactDetails = viewModel.contactDetails
            if (contactDetails is PersonProfileDetails) {
                when (contactDetails.friendshipStatus) {
                    RelationshipStatus.Friend -> {
                        showRemoveFriendDialog(contactDetails)
                    }
                    RelationshipStatus.Stranger -> {
                        viewModel.inviteUser(contactDetails.userId)
                    }
                    else -> {
                        viewModel.unfriend(contactDetails.userId)
                    }
                }
            }
        }
        // Accepting needs the invitation token from the loaded profile, while rejecting below uses
        // the user id. Both check InviteMe again, because the loaded profile may have changed
        // since the buttons were shown.
        acceptContainer.setOnClickListener {
            val contactDetails = viewModel.contactDetails
            if (contactDetails is PersonProfileDetails &&
                contactDetails.friendshipStatus == RelationshipStatus.InviteMe) {
                viewModel.acceptInvitation(contactDetails.invitationToken)
            }
        }
        rejectContainer.setOnClickListener {
            val contactDetails = viewModel.contactDetails
            if (contactDetails is PersonProfileDetails &&
                contactDetails.friendshipStatus == RelationshipStatus.InviteMe) {
                viewModel.rejectInvitation(contactDetails.userId)
            }
        }
        // Observing and liking are ignored on the viewer's own profile. Each compares the profile
        // id with currentUserId.
        observers_cl.setOnClickListener {
            val contactDetails = viewModel.contactDetails
            if (contactDetails != null && contactDetails.userId != viewModel.currentUserId) {
                viewModel.observeContact(contactDetails.userId)
            }
        }
        likes_cl.setOnClickListener {
            val contactDetails = viewModel.contactDetails
            if (contactDetails != null && contactDetails.userId != viewModel.currentUserId) {
                viewModel.toggleLike(contactDetails.userId)
            }
        }
        wallIv.setOnClickListener {
            val contactDetails = viewModel.contactDetails
            if (contactDetails != null) {
                UserWallActivity.start(this, contactDetails.userId)
            }
        }
        showInfoIv.setOnClickListener {
            val contactDetails = viewModel.contactDetails
            if (contactDetails != null) {
                // Wraps the profile in the info type that matches its kind before opening the info
                // screen.
                val info = when (contactDetails) {
                    is PersonProfileDetails -> PersonDetailsInfo(contactDetails)
                    is CompanyProfileDetails -> CompanyDetailsInfo(contactDetails)
                }
                ContactDetailsInfoActivity.start(this, info)
            }
        }
        message_iv.setOnClick {
            val contactDetails = viewModel.contactDetails
            // Skips the request while a conversations load is already in progress, so repeated
            // taps do not start parallel loads. The result is handled in handleConversationsMap.
            if (contactDetails != null &&
                viewModel.conversations.value !is Resource.Loading) {
                viewModel.loadConversations(contactDetails.userId)
            }
        }

        // Every observer below follows the same pattern: Loading shows the progress bar, Success
        // and Error hide it, and Error goes to the base class's handleError. Most successful
        // actions then reload userIdToDisplay, so the screen reflects the server's new state.
        viewModel.contactDetailsResult.observe(this, Observer { resource ->
            when(resource) {
                is Resource.Loading -> progress_bar.show()
                is Resource.Success -> {
                    progress_bar.hide()
                    // Records the id that has just loaded successfully. The error branch below
                    // falls back to it if a later load fails.
                    previousUserId = userIdToDisplay
                    bindProfile(resource.data)
                }
                is Resource.Error -> {
                    // On a failed load, the displayed id goes back to the last one loaded
                    // successfully, if any, so paging continues from the profile actually on
                    // screen.
                    if (previousUserId.isNotEmpty()) userIdToDisplay = previousUserId
                    progress_bar.hide()
                    handleError(resource.throwable, resource.errorType)
                }
                else -> Unit
            }
        })
        viewModel.inviteResult.observe(this, Observer { resource ->
            when(resource) {
                is Resource.Loading -> progress_bar.show()
                is Resource.Success -> {
                    progress_bar.hide()
                    // Reloads first so the friendship controls switch to the pending state, then
                    // confirms with a snackbar.
                    viewModel.loadContactDetails(userIdToDisplay)
                    root.showSnackbar(R.string.contact_details_invite_sent)
                }
                is Resource.Error -> {
                    progress_bar.hide()
                    handleError(resource.throwable, resource.errorType)
                }
                else -> Unit
            }
        })
        viewModel.unfriendResult.observe(this, Observer { resource ->
            when(resource) {
                is Resource.Loading -> progress_bar.show()
                is Resource.Success -> {
                    progress_bar.hide()
                    viewModel.loadContactDetails(userIdToDisplay)
                    // Uses the same "invite canceled" text that onNicknameMissing shows.
                    root.showSnackbar(R.string.contact_details_invite_canceled)
                }
                is Resource.Error -> {
                    progress_bar.hide()
                    handleError(resource.throwable, resource.errorType)
                }
                else -> Unit
            }
        })
        viewModel.acceptInvitationResult.observe(this, Observer { resource ->
            when(resource) {
                is Resource.Loading -> progress_bar.show()
                is Resource.Success -> {
                    progress_bar.hide()
                    viewModel.loadContactDetails(userIdToDisplay)
                }
                is Resource.Error -> {
                    progress_bar.hide()
                    handleError(resource.throwable, resource.errorType)
                }
                else -> Unit
            }
        })
        viewModel.observationResult.observe(this, Observer { resource ->
            when (resource) {
                is Resource.Loading -> progress_bar.show()
                is Resource.Success -> {
                    progress_bar.hide()
                    viewModel.loadContactDetails(userIdToDisplay)
                }
                is Resource.Error -> {
                    progress_bar.hide()
                    handleError(resource.throwable, resource.errorType)
                }
                else -> Unit
            }
        })
        viewModel.toggleLikeResult.observe(this, Observer { resource ->
            when (resource) {
                is Resource.Loading -> progress_bar.show()
                is Resource.Success -> {
                    progress_bar.hide()
                    viewModel.loadContactDetails(userIdToDisplay)
                }
                is Resource.Error -> {
                    progress_bar.hide()
                    handleError(resource.throwable, resource.errorType)
                }
                else -> Unit
            }
        })
        viewModel.blockResult.observe(this, Observer { resource ->
            when (resource) {
                is Resource.Loading -> progress_bar.show()
                is Resource.Success -> {
                    progress_bar.hide()
                    // The result's second value decides the outcome. Blocked leaves for the main
                    // screen's wall. NotBlocked reloads the profile. Any other value changes
                    // nothing.
                    when (resource.data.second) {
                        BlockStatus.Blocked -> {
                            MainActivity.start(this, MainActivity.StartPosition.Wall)
                        }
                        BlockStatus.NotBlocked -> {
                            viewModel.loadContactDetails(userIdToDisplay)
                        }
                        else -> {}
                    }
                }
                is Resource.Error -> {
                    progress_bar.hide()
                    handleError(resource.throwable, resource.errorType)
                }
                else -> Unit
            }
        })
        viewModel.reportDataResult.observe(this, Observer { resource ->
            when (resource) {
                is Resource.Loading -> progress_bar.show()
                is Resource.Success -> {
                    progress_bar.hide()
                    handleReport(resource.data)
                }
                is Resource.Error -> {
                    progress_bar.hide()
                    handleError(resource.throwable, resource.errorType)
                }
                else -> Unit
            }
        })
        viewModel.reportResult.observe(this, Observer { resource ->
            when (resource) {
                is Resource.Loading -> progress_bar.show()
                is Resource.Success -> {
                    progress_bar.hide()
                    // success is compared with true, so a null value counts as a failed report.
                    val messageId = if (resource.data.success == true) {
                        R.string.contact_details_report_success
                    } else {
                        R.string.contact_details_report_failed
                    }
                    root.showSnackbar(messageId)
                }
                is Resource.Error -> {
                    progress_bar.hide()
                    handleError(resource.throwable, resource.errorType)
                }
                else -> Unit
            }
        })
        viewModel.friendshipResult.observe(this, Observer { resource ->
            when (resource) {
                is Resource.Loading -> progress_bar.show()
                is Resource.Success -> {
                    Timber.d("removeFriend Success: ${resource.data}")
                    // A successful friend removal closes the screen entirely instead of reloading.
                    // A failure keeps the screen open and shows a snackbar.
                    if (resource.data.success) {
                        finish()
                    } else {
                        root.showSnackbar(
                            getString(R.string.contact_details_remove_friend_failed)
                        )
                    }
                    progress_bar.hide()
                }
                is Resource.Error -> {
                    progress_bar.hide()
                    handleError(resource.throwable, resource.errorType)
                }
                else -> Unit
            }
        })
        viewModel.friendRequestResult.observe(this, Observer { resource ->
            when (resource) {
                is Resource.Loading -> progress_bar.show()
                is Resource.Success -> {
                    Timber.d("rejectInvitation Success: ${resource.data}")
                    progress_bar.hide()
                    // Reloads only when the server reports success. An unsuccessful reply only
                    // hides the progress bar.
                    if (resource.data.success) {
                        viewModel.loadContactDetails(userIdToDisplay)
                    }
                }
                is Resource.Error -> {
                    progress_bar.hide()
                    handleError(resource.throwable, resource.errorType)
                }
                else -> Unit
            }
        })
        viewModel.conversations.observe(this, Observer { resource ->
            when (resource) {
                is Resource.Loading -> progress_bar.show()
                is Resource.Success -> {
                    progress_bar.hide()
                    handleConversationsMap(resource.data)
                }
                is Resource.Error -> {
                    progress_bar.hide()
                    handleError(resource.throwable, resource.errorType)
                }
                else -> Unit
            }
        })
        viewModel.searchUsersResult.observe(this, Observer { resource ->
            when (resource) {
                is Resource.Loading -> progress_bar.show()
                is Resource.Success -> {
                    progress_bar.hide()
                    // Only the flag is kept here. The ids themselves are read from
                    // viewModel.searchUserIds when paging.
                    hasMoreUsers = resource.data.second
                }
                is Resource.Error -> {
                    progress_bar.hide()
                    handleError(resource.throwable, resource.errorType)
                }
                else -> Unit
            }
        })
    }

    private fun showOptionsMenu() {
        // The position in this list is the index passed to the callback: 0 is block and 1 is
        // report, so reordering the list means changing the checks below.
        val items = listOf(getString(R.string.menu_block_profile), getString(R.string.menu_report_profile))
        createPopupMenu(this, items, options_bt) {
            if (it == 0) onBlockClicked()
            if (it == 1) onReportClicked()
        }.show()
    }

    /**
     * Does nothing until a profile is loaded. Only a person who is currently a friend gets the
     * block dialog. Companies and every other person get the wall-block dialog. Both dialogs end
     * in the same blockUser call.
     */
    private fun onBlockClicked() {
        val profileDetails = viewModel.contactDetails
        if (profileDetails != null) {
            val displayWarningResult =
                if (profileDetails is CompanyProfileDetails) false
                else if (profileDetails is PersonProfileDetails) {
                    profileDetails.friendshipStatus == RelationshipStatus.Friend
                } else false
            if (displayWarningResult) {
                showBlockDialog(profileDetails.userId)
            } else {
                showWallBlockDialog(profileDetails.userId)
            }
        }
    }

    private fun onReportClicked() {
        viewModel.contactDetails?.userId?.let { viewModel.abuseMessage = it }
    }

    /**
     * Only ReportUserData opens the category dialog. Null and any other ReportData type are
     * ignored.
     */
    private fun handleReport(reportUserData: ReportData?) {
        when (reportUserData) {
            is ReportUserData -> showReportDialog(reportUserData)
            else -> {}
        }
    }

    /**
     * null is passed as the fourth argument. Confirming or cancelling both finish the activity,
     * because there is no profile to show.
     */
    private fun showUserDeletedDialog() {
        showTextualDialog(
            getString(R.string.contact_details_user_deleted_title),
            getString(R.string.contact_details_user_deleted_message),
            getString(R.string.contact_details_user_deleted_positive),
            null,
            onPositive = { alertDialog ->
                alertDialog.dismiss()
                finish()
            },
            onCancel = { finish() }
        )
    }

    private fun showReportDialog(reportUserData: ReportUserData) {
        // Labels are built in the same order as abuseCategories, so the radio index chosen below
        // maps straight back to a category.
        val categoriesDisplay = reportUserData.abuseCategories.map { getString(it.nameRes) }
        // The dialog is dismissed first. A missing selection or an out-of-range index then ends
        // the callback without reporting. The "Other" category asks for free text, and every other
        // category is reported immediately.
        showRadioDialog(
            getString(R.string.contact_details_report_title),
            getString(R.string.contact_details_report_message),
            categoriesDisplay,
            getString(R.string.contact_details_report_positive),
            getString(R.string.contact_details_report_negative),
            onPositive = { alertDialog, idx, _ ->
                alertDialog.dismiss()
                val category = idx ?: return@showRadioDialog
                val selectedCategory = reportUserData.abuseCategories
                    .getOrNull(category) ?: return@showRadioDialog
                if (selectedCategory.type == AbuseCategoryType.Other) {
                    showOtherReportDialog(reportUserData.userId, selectedCategory)
                } else {
                    viewModel.reportUser(reportUserData.userId, selectedCategory)
                }
            }
        )
    }

    /**
     * The text input is limited by an integer resource, and the typed text is sent as the report's
     * third argument.
     */
    private fun showOtherReportDialog(userId: String, category: AbuseCategory) {
        showEditableDialog(
            getString(R.string.contact_details_report_other_title),
            getString(R.string.contact_details_report_other_message),
            getString(R.string.contact_details_report_other_hint),
            resources.getInteger(R.integer.report_message_max_length),
            getString(R.string.contact_details_report_other_positive),
            getString(R.string.contact_details_report_other_negative),
            onPositive = { alertDialog, input ->
                alertDialog.dismiss()
                viewModel.reportUser(userId, category, input)
            }
        )
    }

    /**
     * Prefers the Normal conversation and falls back to the Ephemeral one. It returns silently if
     * neither exists or if every participant is the current user. The conversation screen is
     * opened with ConversationType.Normal in either case.
     */
    private fun handleConversationsMap(data: Map<ConversationType, ConversationParrotWithData>) {
        val parrots = data[ConversationType.Normal] ?: data[ConversationType.Ephemeral] ?: return
        val otherParticipant = parrots.participants
            .firstOrNull { it.userId != viewModel.currentUserId }
        if (otherParticipant != null) {
            ParrotConversationActivity.start(
                this,
                otherParticipant.userId,
                otherParticipant.userName,
                ConversationType.Normal,
                parrots.conversation.areOtherParticipantsAccountsDeleted
            )
        }
    }

    private fun showRemoveFriendDialog(person: PersonProfileDetails) {
        // The nickname is inserted into the message through String.format, so the string resource
        // is expected to contain a matching placeholder.
        showTextualDialog(
            getString(R.string.contact_details_remove_friend_title),
            String.format(getString(R.string.contact_details_remove_friend_message), person.nickname),
            getString(R.string.contact_details_remove_friend_positive),
            getString(R.string.contact_details_remove_friend_negative),
            onPositive = { alertDialog ->
                alertDialog.dismiss()
                viewModel.removeFriend(person.userId)
            }
        )
    }

    private fun showBlockDialog(userId: String) {
        showTextualDialog(
            getString(R.string.contact_details_block_title),
            getString(R.string.contact_details_block_message),
            getString(R.string.contact_details_block_positive),
            getString(R.string.contact_details_block_negative),
            onPositive = { alertDialog ->
                alertDialog.dismiss()
                viewModel.blockUser(userId)
            }
        )
    }

    private fun showWallBlockDialog(userId: String) {
        showTextualDialog(
            getString(R.string.wall_block_dialog_title),
            getString(R.string.wall_block_dialog_message),
            getString(R.string.wall_block_dialog_positive),
            getString(R.string.wall_block_dialog_negative),
            onPositive = { alertDialog ->
                alertDialog.dismiss()
                viewModel.blockUser(userId)
            }
        )
    }

    /**
     * Ignored while the view model reports a load in progress, so quick taps cannot skip several
     * profiles. It finds the current id in searchUserIds and, because forEachIndexed is inline,
     * the return inside the lambda leaves the whole method. If the current id is not in the list,
     * nothing happens.
     */
    private fun moveToNextUser() {
        if (viewModel.isLoading) return

        viewModel.searchUserIds
            .forEachIndexed { idx, id ->
                if (id == userIdToDisplay) {
                    // At the last index, the user sees the edge snackbar and the id stays
                    // unchanged.
                    if (idx == viewModel.searchUserIds.size - 1) {
                        root.showSnackbar(R.string.contact_details_next_previous_edge)
                        return
                    }

                    // Saved before moving on, so a failed load of the next id can fall back to the
                    // one still on screen.
                    previousUserId = userIdToDisplay
                    userIdToDisplay = viewModel.searchUserIds[idx + 1]
                    viewModel.loadContactDetails(userIdToDisplay)

                    // Requests more results only when hasMoreUsers is false and fewer than 10 ids
                    // remain counting from the current index. Example: with 25 ids, moving from
                    // index 16 gives 25 - 16 = 9, which is below 10, so searchUsers runs with the
                    // query from the intent.
                    if (!hasMoreUsers && viewModel.searchUserIds.size - idx < 10) {
                        viewModel.searchUsers(getSearchQuery())
                    }
                    return
                }
            }
    }

    /**
     * Mirrors moveToNextUser: it uses the same loading guard, shows the edge snackbar at index 0,
     * and never requests more search results.
     */
    private fun moveToPreviousUser() {
        if (viewModel.isLoading) return

        viewModel.searchUserIds
            .forEachIndexed { idx, id ->
                if (id == userIdToDisplay) {
                    if (idx == 0) {
                        root.showSnackbar(R.string.contact_details_next_previous_edge)
                        return
                    }

                    previousUserId = userIdToDisplay
                    userIdToDisplay = viewModel.searchUserIds[idx - 1]
                    viewModel.loadContactDetails(userIdToDisplay)
                    return
                }
            }
    }

    /**
     * A deleted account shows only the deleted-user dialog, and none of the profile views are
     * updated.
     */
    private fun bindProfile(profileDetails: ProfileDetails) {
        if (profileDetails.isUserDeleted) {
            showUserDeletedDialog()
            return
        }

        when (profileDetails) {
            is PersonProfileDetails -> bindPerson(profileDetails)
            is CompanyProfileDetails -> bindCompany(profileDetails)
        }
    }

    private fun bindPerson(person: PersonProfileDetails) {
        // An age of "27" becomes ", 27" for the label next to the name. A blank age clears the
        // label.
        val ageString =
            if (person.age.isBlank()) ""
            else ", %s".format(person.age)
        user_age_tv.text = ageString
        // The name is fitted once the age label has its final width
        user_age_tv.doOnPreDraw {
            username_tv.text = TextUtils.ellipsize(
                person.nickname,
                username_tv.paint,
                username_tv.width.toFloat(),
                TextUtils.TruncateAt.END
            )
        }

        // Compares ids directly. On the viewer's own profile every action control is hidden.
        val isSelf = viewModel.currentUserId == person.userId
        if (isSelf) {
            hideActions()
        } else {
            bindPersonActions(person)
        }
        // Swaps the pager content. The page indicator appears only when there are at least two
        // images.
        photoAdapter.setImages(person.images)
        vp_indicator.setVisible(person.images.size > 1)
        // The location text changes only for a non-blank name. A profile without one keeps
        // whatever text the label already had, for example while paging.
        person.geolocation?.name?.let {
            if (it.isNotBlank()) {
                location_tv.text = it
            }
        }
        if (person.description.isBlank()) desc_tv.hide()
        else {
            // Produces "<prefix> <description>" with only the prefix in bold. The span ends at
            // prefix.length, so it never reaches the description.
            val prefix = getString(R.string.contact_details_dsc)
            val formattedDescription = "$prefix ${person.description}"
            val text = SpannableStringBuilder(formattedDescription)
            text.setSpan(StyleSpan(Typeface.BOLD), 0, prefix.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            // The text layout is measured off the main thread with desc_tv's current metrics. A
            // null executor lets the library choose its own. setTextFuture applies the result when
            // the view is next measured.
            val descriptionTextFuture =
                PrecomputedTextCompat.getTextFuture(text, TextViewCompat.getTextMetricsParams(desc_tv), null)
            desc_tv.setTextFuture(descriptionTextFuture)
            desc_tv.show()
        }
        avatar_iv.loadAvatar(person.avatarUrl)
        observers_count_tv.text = person.observerCount.toString()
        likes_count_tv.text = person.likesCount.toString()
        // INVISIBLE instead of GONE keeps the dividers' space in the layout when the feature is
        // off.
        top_divider.visibility = if (viewModel.isFeatureEnabled) View.VISIBLE else View.INVISIBLE
        bottom_divider.visibility = if (viewModel.isFeatureEnabled) View.VISIBLE else View.INVISIBLE
        // Each badge follows one provider independently. The verified and unverified labels below
        // are exact opposites, based on whether the set is empty.
        verified_google.visibility = if (AuthProvider.Google in person.confirmedIdentities) View.VISIBLE else View.GONE
        verified_phone.visibility = if (AuthProvider.Phone in person.confirmedIdentities) View.VISIBLE else View.GONE
        verified_email.visibility = if (AuthProvider.Email in person.confirmedIdentities) View.VISIBLE else View.GONE
        verified_facebook.visibility = if (AuthProvider.Facebook in person.confirmedIdentities) View.VISIBLE else View.GONE
        verified_profile_tv.visibility = if (person.confirmedIdentities.isNotEmpty()) View.VISIBLE else View.GONE
        unverified_profile_tv.visibility = if (person.confirmedIdentities.isEmpty()) View.VISIBLE else View.GONE
        // Makes the profile sections visible, because they may still be hidden if no profile has
        // been bound yet.
        profile_cl.show()
        observers_cl.show()
        likes_cl.show()
        profile_verified_section.show()
        buttons_layout.show()
        desc_tv.visibility = if (person.description.isBlank()) View.GONE else View.VISIBLE
    }

    /**
     * Same binding as bindPerson without the age and the friendship controls. The age label is
     * cleared, and the company name is set directly without ellipsizing.
     */
    private fun bindCompany(company: CompanyProfileDetails) {
        val isSelf = viewModel.currentUserId == company.userId
        if (isSelf) {
            hideActions()
        } else {
            bindCompanyActions(company)
        }
        photoAdapter.setImages(company.images)
        vp_indicator.setVisible(company.images.size > 1)
        company.geolocation?.name?.let {
            if (it.isNotBlank()) {
                location_tv.text = it
            }
        }
        if (company.description.isBlank()) desc_tv.hide()
        else {
            val prefix = getString(R.string.contact_details_dsc)
            val formattedDescription = "$prefix ${company.description}"
            val text = SpannableStringBuilder(formattedDescription)
            text.setSpan(StyleSpan(Typeface.BOLD), 0, prefix.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            val descriptionTextFuture =
                PrecomputedTextCompat.getTextFuture(text, TextViewCompat.getTextMetricsParams(desc_tv), null)
            desc_tv.setTextFuture(descriptionTextFuture)
            desc_tv.show()
        }
        avatar_iv.loadAvatar(company.avatarUrl)
        user_age_tv.text = ""
        username_tv.text = company.companyName
        observers_count_tv.text = company.observerCount.toString()
        likes_count_tv.text = company.likesCount.toString()
        top_divider.visibility = if (viewModel.isFeatureEnabled) View.VISIBLE else View.INVISIBLE
        bottom_divider.visibility = if (viewModel.isFeatureEnabled) View.VISIBLE else View.INVISIBLE
        verified_google.visibility = if (AuthProvider.Google in company.confirmedIdentities) View.VISIBLE else View.GONE
        verified_phone.visibility = if (AuthProvider.Phone in company.confirmedIdentities) View.VISIBLE else View.GONE
        verified_email.visibility = if (AuthProvider.Email in company.confirmedIdentities) View.VISIBLE else View.GONE
        verified_facebook.visibility = if (AuthProvider.Facebook in company.confirmedIdentities) View.VISIBLE else View.GONE
        verified_profile_tv.visibility = if (company.confirmedIdentities.isNotEmpty()) View.VISIBLE else View.GONE
        unverified_profile_tv.visibility = if (company.confirmedIdentities.isEmpty()) View.VISIBLE else View.GONE
        profile_cl.show()
        observers_cl.show()
        likes_cl.show()
        profile_verified_section.show()
        buttons_layout.show()
    }

    /**
     * The image level picks the matching state of the connection button's drawable. The text and
     * the accept or reject row change together so only one friendship control group is visible.
     * The stranger and pending states below follow the same pattern.
     */
    private fun showFriendState() {
        connectionButtonIv.setImageLevel(FriendshipButtonLevel.FRIEND.value)
        friendship_stranger_invited_friend_tv.text = getString(R.string.contact_details_fiends)
        friendship_stranger_invited_friend_group.show()
        friendship_accept_reject_cl.hide()
    }

    private fun showStrangerState() {
        connectionButtonIv.setImageLevel(FriendshipButtonLevel.NONE.value)
        friendship_stranger_invited_friend_tv.text = getString(R.string.contact_details_invite)
        friendship_stranger_invited_friend_group.show()
        friendship_accept_reject_cl.hide()
    }

    private fun showPendingState() {
        connectionButtonIv.setImageLevel(FriendshipButtonLevel.PENDING.value)
        friendship_stranger_invited_friend_tv.text = getString(R.string.contact_details_invitation_cancel)
        friendship_stranger_invited_friend_group.show()
        friendship_accept_reject_cl.hide()
    }

    /**
     * Shows the accept and reject buttons in place of the single connection button. The button's
     * image level is left unchanged.
     */
    private fun showInviteMeState() {
        friendship_accept_reject_cl.show()
        friendship_stranger_invited_friend_group.hide()
    }

    private fun showSelfState() {
        friendship_accept_reject_cl.hide()
        friendship_stranger_invited_friend_group.hide()
    }

    private fun bindCompanyActions(company: CompanyProfileDetails) {
        // Animates, over 200 ms, all visibility changes made below in this call, because the
        // transition records the current state and animates to the state at the next frame.
        TransitionManager.beginDelayedTransition(contentLayout, androidx.transition.AutoTransition().apply {
            setDuration(200L)
        })

        friendship_accept_reject_cl.hide()
        friendship_stranger_invited_friend_group.hide()
        user_status_iv.visibility = if (company.isActive) View.VISIBLE else View.GONE
        options_bt.show()
        wall_group.show()
        info_group.show()
        // Uses the view model's isSelf flag, not the id comparison that led here.
        message_group.setVisible(!viewModel.isSelf)
        observe_iv.isSelected = company.isObserved
        likes_iv.isSelected = company.isLiked
    }

    private fun bindPersonActions(person: PersonProfileDetails) {
        TransitionManager.beginDelayedTransition(
            contentLayout, androidx.transition.AutoTransition().apply {
                setDuration(200L)
            })

        if (viewModel.isSelf) {
            showSelfState()
        } else {
            // Statuses other than the four listed leave the friendship controls as they were from
            // the previous binding.
            when (person.friendshipStatus) {
                RelationshipStatus.Stranger -> {
                    showStrangerState()
                }
                RelationshipStatus.Friend -> {
                    showFriendState()
                }
                RelationshipStatus.Invited -> {
                    showPendingState()
                }
                RelationshipStatus.InviteMe -> {
                    showInviteMeState()
                }
                else -> {}
            }
        }

        user_status_iv.visibility = if (person.isActive) View.VISIBLE else View.GONE
        options_bt.show()
        wall_group.show()
        info_group.show()
        message_group.setVisible(!viewModel.isSelf)
        observe_iv.isSelected = person.isObserved
        likes_iv.isSelected = person.isLiked
    }

    /**
     * Applied on the viewer's own profile. The observe and like sections stay visible, but their
     * click listeners ignore the own id.
     */
    private fun hideActions() {
        options_bt.hide()
        friendship_accept_reject_cl.hide()
        friendship_stranger_invited_friend_group.hide()
        wall_group.hide()
        info_group.hide()
        message_group.hide()
    }

    private fun showSnackbar(@StringRes message: Int) {
        root.showSnackbar(message)
    }

    /**
     * Null in browsing mode. resolveInitialUser and setupPhotos both treat its presence as single
     * mode.
     */
    private fun getUserIdExtra(): String? = intent.getStringExtra(USER_ID_KEY)

    /**
     * Converts the array written by startForResult back to a list. It is null in single mode.
     */
    private fun getUserIdsExtra(): List<String>? = intent.getStringArrayExtra(USERS_IDS_KEY)?.toList()

    private fun getStartFromUserId(): String? = intent.getStringExtra(START_FROM_USER_ID_KEY)

    /**
     * Returns an empty query when the extra is missing, as in single mode.
     */
    private fun getSearchQuery(): String = intent.getStringExtra(SEARCH_QUERY_KEY).orEmpty()
}

// The names the observers read a failure by.
private val Resource.Error<*>.throwable get() = exception
private val Resource.Error<*>.errorType get() = type
