/*
 * Shows the completion steps in a non-swipeable pager whose adapter is built once from three
 * launch flags, with one next button shared by all steps. Steps report readiness through
 * onFinished, and each page change re-reads the current fragment's isReady, so the button follows
 * the page on screen. On the last page the button asks the view model to submit. A successful
 * update then triggers requestCompanyProfile, and only that request's success finishes the
 * activity. Both requests share setLoading, which shows the progress bar and disables the whole
 * layout while they run.
 */
package com.rennevex.parrotone.ui.completeProfile.complete

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.rennevex.parrotone.ViewIds
import com.rennevex.parrotone.base.BaseActivity
import com.rennevex.parrotone.completeprivateprofile.FinishListener
import com.rennevex.parrotone.models.Profile
import com.rennevex.parrotone.notifications.errors.handleErrorWithDefaults
import com.rennevex.parrotone.repository.Resource
import com.rennevex.parrotone.text.EmptyPageChangeListener
import com.rennevex.parrotone.util.ViewUtils
import com.rennevex.parrotone.views.Button
import com.rennevex.parrotone.views.NonSwipeableViewPager
import com.rennevex.parrotone.views.ParrotProgressBar
import com.hachi.parrotone.R
import javax.inject.Inject

/**
 * The profile completion steps of a person (details, avatar, picture) or a company (description,
 * address, contact, avatar, picture). The last step sends the profile, reads it back and closes.
 */
class CompleteProfileActivity : BaseActivity(), FinishListener {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Lazy so the lateinit factory is first read inside onCreate, where observeViewModel touches
     * the view model.
     */
    private val viewModel: ProfileCompletionViewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(ProfileCompletionViewModel::class.java)
    }

    /**
     * A missing company flag defaults to false and missing picker flags default to true, so a bare
     * intent gives a person profile with both pickers.
     */
    private val pagerAdapter: ProfilePagerAdapter by lazy {
        ProfilePagerAdapter(
            supportFragmentManager,
            intent.getBooleanExtra(IS_COMPANY_PROFILE_KEY, false),
            intent.getBooleanExtra(SHOW_AVATAR_PICKER_KEY, true),
            intent.getBooleanExtra(SHOW_PROFILE_IMAGE_PICKER_KEY, true)
        )
    }

    /**
     * Looked up on every access rather than cached, so it only works after setContentView.
     */
    private val pager: NonSwipeableViewPager
        get() = findViewById(ViewIds.complete_profile_view_pager)

    private val nextButton: Button
        get() = findViewById(ViewIds.complete_profile_next_bt)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_complete_profile)
        setSupportActionBar(findViewById<Toolbar>(ViewIds.toolbar))
        pager.adapter = pagerAdapter
        // Stays disabled until the first step reports complete input through onFinished.
        nextButton.setEnabled(false)
        pager.addOnPageChangeListener(object : EmptyPageChangeListener() {
            override fun onPageSelected(position: Int) {
                hideKeyboard()
                // With no current fragment the comparison to true yields false, so the button
                // stays disabled.
                nextButton.setEnabled(pagerAdapter.getCurrentFragment()?.isReady() == true)
            }
        })
        ViewUtils.setClickListener(nextButton) {
            // The button pages forward until the last page; only there does it submit.
            if (pager.isLastPage()) viewModel.submitProfile() else pager.goToNextPage()
        }
        observeViewModel()
    }

    private fun observeViewModel() {
        // An error re-enables the layout and shows the error, leaving the user on the last step to
        // press the button again.
        viewModel.getUpdateResult().observe(this, Observer { result: Resource<Any> ->
            when (result) {
                is Resource.Loading -> setLoading(true)
                is Resource.Error -> {
                    setLoading(false)
                    handleErrorWithDefaults(result.exception, result.type)
                }
                // The stored user takes the new profile before the screen closes.
                is Resource.Success -> viewModel.requestCompanyProfile()
                else -> Unit
            }
        })
        // Finishing waits for this second request, so an error here also keeps the screen open
        // with the layout re-enabled.
        viewModel.getProfileResult().observe(this, Observer { result: Resource<Profile> ->
            when (result) {
                is Resource.Loading -> setLoading(true)
                is Resource.Error -> {
                    setLoading(false)
                    handleErrorWithDefaults(result.exception, result.type)
                }
                is Resource.Success -> finish()
                else -> Unit
            }
        })
    }

    /**
     * Both observers call this, so whichever request ends in an error restores the progress bar
     * and input state.
     */
    private fun setLoading(isLoading: Boolean) {
        ViewUtils.setVisible(findViewById<ParrotProgressBar>(ViewIds.parrot_progress_bar), isLoading)
        // The recursive disable also covers the next button, so a second submit can't start while
        // a request runs.
        ViewUtils.setEnabledRecursive(findViewById<ConstraintLayout>(ViewIds.root), !isLoading)
    }

    /**
     * A step reports whether its input is complete; the next button follows it.
     */
    override fun onFinished(success: Boolean, message: String) {
        // The message is ignored; only the flag drives the button.
        nextButton.setEnabled(success)
    }

    override fun onBackPressed() {
        // When the pager can't step back, back leaves the screen as usual; otherwise it only
        // returns one step.
        if (!pager.goToPreviousPage()) super.onBackPressed()
    }

    override fun shouldManageFocus(): Boolean = false

    override fun shouldApplyTheme(): Boolean = false

    override fun showErrorMessage(messageRes: Int) {
        ViewUtils.showSnackbar(findViewById<ConstraintLayout>(ViewIds.root), messageRes)
    }

    companion object {
        private const val IS_COMPANY_PROFILE_KEY = "IS_COMPANY_PROFILE_KEY"
        private const val SHOW_AVATAR_PICKER_KEY = "SHOW_AVATAR_PICKER_KEY"
        private const val SHOW_PROFILE_IMAGE_PICKER_KEY = "SHOW_PROFILE_IMAGE_PICKER_KEY"

        /**
         * The extras are stored under the same keys pagerAdapter reads, so both sides must keep
         * using these constants.
         */
        fun start(
            context: Context,
            isCompanyProfile: Boolean,
            showAvatarPicker: Boolean,
            showProfileImagePicker: Boolean
        ) {
            val intent = Intent(context, CompleteProfileActivity::class.java).apply {
                putExtra(IS_COMPANY_PROFILE_KEY, isCompanyProfile)
                putExtra(SHOW_AVATAR_PICKER_KEY, showAvatarPicker)
                putExtra(SHOW_PROFILE_IMAGE_PICKER_KEY, showProfileImagePicker)
            }
            context.startActivity(intent)
        }
    }
}
