/*
 * Runs the profile screen: a photo pager with a page indicator, a list of profile options, and
 * click handling that opens other activities or premium dialogs. Views are wired in onViewCreated
 * before the fragment subscribes to three ProfileViewModel streams, and each Resource state there
 * shows or hides the shared progress bar. onResume asks the view model to refresh unless the
 * edit-photos screen was just opened. A one-shot layout listener measures the pager and header to
 * set the backdrop's scroll percentage. Premium flows branch on viewModel.isPremium and on whether
 * a purchase is stored in the view model.
 */
package com.rennevex.parrotone.ui.profile

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.rennevex.parrotone.base.BaseFragment
import com.rennevex.parrotone.items.ProfileImagePagerAdapter
import com.rennevex.parrotone.items.ProfileOptionItem
import com.rennevex.parrotone.items.ProfileOptionPremiumItem
import com.rennevex.parrotone.items.ProfileOptionsAdapter
import com.rennevex.parrotone.models.dto.BuyPremiumMessage
import com.rennevex.parrotone.notifications.handleErrorWithDefaults
import com.rennevex.parrotone.repository.Resource
import com.rennevex.parrotone.ui.main.MainActivity
import com.rennevex.parrotone.ui.parrotConversation.ParrotConversationActivity
import com.rennevex.parrotone.ui.premium.PremiumOverviewActivity
import com.rennevex.parrotone.ui.profile.info.ProfileInformationActivity
import com.rennevex.parrotone.ui.profile.likesOrObservations.LikesOrObservationsActivity
import com.rennevex.parrotone.ui.profile.likesOrObservations.LikesOrObservationsType
import com.rennevex.parrotone.ui.profile.myActivities.MyActivitiesActivity
import com.rennevex.parrotone.ui.profile.photos.EditPhotosActivity
import com.rennevex.parrotone.ui.settings.SettingsActivity
import com.rennevex.parrotone.ui.userWall.UserWallActivity
import com.rennevex.parrotone.util.ViewObserverUtils
import com.rennevex.parrotone.util.hide
import com.rennevex.parrotone.util.setOnClick
import com.rennevex.parrotone.util.setVisible
import com.rennevex.parrotone.util.show
import com.rennevex.parrotone.util.showSnackbar
import com.rennevex.parrotone.util.showTextualDialog
import com.rennevex.parrotone.views.Backdrop
import com.rennevex.parrotone.views.MemorySafeRecyclerView
import com.rennevex.parrotone.views.ParrotProgressBar
import com.rennevex.parrotone.views.ViewPagerIndicator
import com.hachi.parrotone.R
import timber.log.Timber
import java.util.Date
import javax.inject.Inject

class ProfileFragment : BaseFragment(), ProfileOptionsAdapter.ProfileListener {

    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Set by openEditPhotos and read in onResume, so exactly one refresh is skipped before the
     * flag is cleared again.
     */
    private var skipNextRefresh = false

    /**
     * Lazy, so viewModelFactory is first read on first use; that must come after injection sets
     * the lateinit field, or the access throws.
     */
    private val viewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(ProfileViewModel::class.java)
    }

    /**
     * The fragment itself is the listener, so option, premium and header taps come back to the
     * overrides below.
     */
    private val optionsAdapter = ProfileOptionsAdapter(this)

    /**
     * Starts with no pages; showDetails supplies the images once profile data arrives.
     */
    private val photosAdapter = ProfileImagePagerAdapter(emptyList())

    // Reports to the backdrop how much of the photo pager stays visible below the header, in percent
    private val layoutListener by lazy {
        object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val observer = requireView().findViewById<ViewPager>(R.id.photos_vp).viewTreeObserver
                // The listener unregisters itself first, so the measurement runs once per
                // registration.
                ViewObserverUtils.removeOnGlobalLayoutListener(observer, this)

                val imagesHeight = requireView().findViewById<ViewPager>(R.id.photos_vp).measuredHeight
                val tabsHeight = requireView().findViewById<ConstraintLayout>(R.id.profile_header).measuredHeight
                // tabsHeight and contentHeight below both read profile_header, so the same header
                // height is subtracted in both places.
                val imagesVisibleAreaHeight = (imagesHeight - tabsHeight).toDouble()

                val rootHeight = requireView().findViewById<ConstraintLayout>(R.id.root).measuredHeight.toDouble()
                val contentHeight = requireView().findViewById<ConstraintLayout>(R.id.profile_header).measuredHeight
                val otherHeight = rootHeight - contentHeight

                // Example: pager 900, header 300, root 1500 gives 600 / 1200 * 100 = 50. If root
                // and header heights are equal, the double division gives Infinity or NaN, which
                // toInt turns into Int.MAX_VALUE or 0.
                val percentage = (imagesVisibleAreaHeight / otherHeight * 100).toInt()
                requireView().findViewById<Backdrop>(R.id.backdrop).setScrollPercentage(percentage)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.fragment_profile, container, false)

    private fun initViews() {
        // The edit icon opens the photo editor through openEditPhotos, which also suppresses the
        // next refresh.
        requireView().findViewById<ImageView>(R.id.edit_profile_iv).setOnClick { openEditPhotos() }

        // The pager gets its adapter before the indicator is bound to it.
        requireView().findViewById<ViewPager>(R.id.photos_vp).adapter = photosAdapter
        requireView().findViewById<ViewPagerIndicator>(R.id.vp_indicator)
                .setupWidthViewPager(requireView().findViewById<ViewPager>(R.id.photos_vp))
        requireView().findViewById<MemorySafeRecyclerView>(R.id.profile_options_list).adapter = optionsAdapter

        val observer = requireView().findViewById<ViewPager>(R.id.photos_vp).viewTreeObserver
        // Removed again in onDestroyView, which covers the case where no layout pass happened
        // before the view went away.
        ViewObserverUtils.addOnGlobalLayoutListener(observer, layoutListener)
    }

    private fun observeViewModel() {
        // Observers use viewLifecycleOwner, so they stop at onDestroyView, and each new view
        // subscribes again through onViewCreated.
        viewModel.profileData.observe(viewLifecycleOwner, Observer { result ->
            when (result) {
                is Resource.Success -> {
                    result.data?.let { showDetails(it) }
                    requireView().findViewById<ParrotProgressBar>(R.id.progress_bar).hide()
                }
                is Resource.Loading -> {
                    // Loading may already carry cached data, which is shown while the progress bar
                    // stays visible.
                    result.data?.let {
                        showDetails(result.data)
                    }
                    requireView().findViewById<ParrotProgressBar>(R.id.progress_bar).show()
                }
                is Resource.Error -> {
                    requireView().findViewById<ParrotProgressBar>(R.id.progress_bar).hide()
                    handleErrorWithDefaults(this, result.exception, result.type)
                }
            }
        })
        viewModel.userLiveData.observe(viewLifecycleOwner, Observer { result ->
            when (result) {
                is Resource.Success -> {
                    // When a loaded user is not premium but a purchase is stored, verification
                    // starts; its outcome arrives through getBuyPremiumResult below.
                    if (!result.data.isPremium && viewModel.purchase != null) {
                        viewModel.verifyPurchase()
                    }
                }
            }
        })
        viewModel.getBuyPremiumResult().observe(viewLifecycleOwner, Observer { result ->
            when (result) {
                is Resource.Loading -> {
                    Timber.d("verifyBuyPremium Loading: ")
                    requireView().findViewById<ParrotProgressBar>(R.id.progress_bar).show()
                }
                is Resource.Success -> {
                    Timber.d("verifyBuyPremium Success: $result")
                    requireView().findViewById<ParrotProgressBar>(R.id.progress_bar).hide()
                    // Only a Success message with a non-null validTo leads to showPremiumSuccess;
                    // any other message just hides the progress bar.
                    when (result.data.message) {
                        BuyPremiumMessage.Success -> {
                            result.data.validTo?.let { showPremiumSuccess(it) }
                        }
                        else -> {
                        }
                    }
                }
                is Resource.Error -> {
                    Timber.d("verifyBuyPremium Error: $result")
                    requireView().findViewById<ParrotProgressBar>(R.id.progress_bar).hide()
                    handleErrorWithDefaults(this, result.exception, result.type)
                }
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Adapters are attached before observing, so showDetails always finds them in place.
        initViews()
        observeViewModel()
    }

    override fun onResume() {
        super.onResume()
        if (!skipNextRefresh) {
            // Runs on every resume, including the first display, unless the edit-photos skip flag
            // is set.
            viewModel.refresh()
        }
        skipNextRefresh = false
    }

    override fun onDestroyView() {
        // requireView still works here because super.onDestroyView is called last.
        val observer = requireView().findViewById<ViewPager>(R.id.photos_vp).viewTreeObserver
        ViewObserverUtils.removeOnGlobalLayoutListener(observer, layoutListener)
        super.onDestroyView()
    }

    override fun onOptionClick(item: ProfileOptionItem) {
        context?.let {
            // The tapped item is matched to a ProfileSection by id; an unknown id returns
            // silently, and any section not handled here falls into the empty else branch.
            when (ProfileSection.values().firstOrNull { section -> section.id == item.id } ?: return) {
                ProfileSection.AboutMe -> ProfileInformationActivity.start(it)
                ProfileSection.MyActivities -> openMyActivities(it)
                ProfileSection.Tutorial -> openTutorial()
                ProfileSection.MyPosts -> UserWallActivity.start(it, viewModel.getUserId())
                ProfileSection.Settings -> SettingsActivity.start(it)
                else -> { }
            }
        }
    }

    override fun onPhotoItemClick(item: ProfileOptionPremiumItem) {
        context?.let {
            when {
                // Checked in order: premium users go to the store's subscriptions page;
                // non-premium users with a stored purchase see the conflict dialog; all others get
                // the premium overview tagged with this source string.
                item.isPremium -> startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions")))
                !item.isPremium && viewModel.purchase != null -> showPremiumConflict()
                !item.isPremium -> PremiumOverviewActivity.start(it, it.getString(R.string.buy_premium_come_from_profile_premium))
            }
        }
    }

    override fun onHeaderClick() {
        context?.let { LikesOrObservationsActivity.start(it, LikesOrObservationsType.Observations) }
    }

    private fun openTutorial() {
        context?.let {
            // Launched for a result under MainActivity's request code, and the view model's
            // premium prompt flag is reset at the same time.
            ParrotConversationActivity.startTutorialForResult(it, MainActivity.REQUEST_TUTORIAL)
            viewModel.resetPremiumPromptFlag()
        }
    }

    private fun openMyActivities(context: Context) {
        // Uses the same three-way premium branch as onPhotoItemClick, with a different source
        // string for the overview screen.
        if (viewModel.isPremium)
            MyActivitiesActivity.start(context)
        else if (!viewModel.isPremium && viewModel.purchase != null)
            showPremiumConflict()
        else if (!viewModel.isPremium)
            PremiumOverviewActivity.start(context, context.getString(R.string.buy_premium_come_from_profile_my_activities))
    }

    override fun onPremiumClick() {
        context?.let {
            // Only isPremium decides here; a stored purchase does not lead to the conflict dialog
            // on this path.
            if (viewModel.isPremium) {
                LikesOrObservationsActivity.start(it, LikesOrObservationsType.Likes)
            } else {
                PremiumOverviewActivity.start(it, getString(R.string.buy_premium_come_from_likes))
            }
        }
    }

    override fun showErrorMessage(message: Int) {
        // The snackbar is attached to the root layout of this fragment's view.
        requireView().findViewById<ConstraintLayout>(R.id.root).showSnackbar(message)
    }

    private fun openEditPhotos() {
        context?.let { context ->
            skipNextRefresh = true
            EditPhotosActivity.start(context)
        }
    }

    private fun showDetails(profileFragmentData: ProfileFragmentData) {
        Timber.d("showDetails() called with: profileFragmentData = [$profileFragmentData]")
        // An empty image list is replaced by one placeholder item (id -1, empty string) so the
        // pager still has a page to show.
        photosAdapter.setImages(if (profileFragmentData.images.isNotEmpty())
            profileFragmentData.images
        else
            listOf(ProfileImagePagerAdapter.ProfileImageItem(-1, 0, "")))
        // Counts the real images rather than the adapter's list, so the indicator appears only for
        // two or more photos and never for the placeholder.
        requireView().findViewById<ViewPagerIndicator>(R.id.vp_indicator).setVisible(profileFragmentData.images.size > 1)
        optionsAdapter.setItems(profileFragmentData.options)
    }

    private fun showPremiumSuccess(validToDate: Date) {
        // Premium is activated in the view model with the expiry date before the dialog appears,
        // even when there is no context to show the dialog.
        viewModel.activatePremium(validToDate)
        context?.let { context ->
            context.showTextualDialog(
                    title = getString(R.string.premium_success_merge_title),
                    message = getString(R.string.premium_success_merge_message),
                    positive = getString(R.string.premium_success_merge_positive),
                    onPositive = { dialog ->
                        dialog.dismiss()
                        MainActivity.startActivityAt(context, startPosition = MainActivity.StartPosition.Profile)
                    },
                    onCancel = {
                        MainActivity.startActivityAt(context, startPosition = MainActivity.StartPosition.Profile)
                    }
            )
        }
    }

    private fun showPremiumConflict() {
        context?.let {
            // The positive button only closes the dialog; the negative button closes it and opens
            // the store's subscriptions page.
            it.showTextualDialog(
                    title = getString(R.string.premium_conflict_title),
                    message = getString(R.string.premium_conflict_message),
                    positive = getString(R.string.premium_conflict_positive),
                    negative = getString(R.string.premium_conflict_negative),
                    onNegative = {
                        it.dismiss()
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions")))
                    },
                    onPositive = {
                        it.dismiss()
                    })
        }
    }
}
