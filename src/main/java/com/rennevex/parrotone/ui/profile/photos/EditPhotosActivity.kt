/*
 * Hosts the two-tab photo editor for the logged user's profile and turns the view model's upload
 * state into screen changes. The save button and back handling both check
 * EditPhotosViewModel.isLoading and hasChanges, so a save in progress cannot be started again and
 * unsaved edits ask for confirmation before leaving. The updateResult observer drives the save
 * flow: Loading shows the progress bar, Success closes the screen, and Error gives the save button
 * back and maps the exception to a message. viewModelFactory must be assigned before viewModel is
 * first read, which happens in setupViews during onCreate.
 */
package com.rennevex.parrotone.ui.profile.photos

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.rennevex.parrotone.api.ImageNotAllowedException
import com.rennevex.parrotone.api.ImagePositionOccupiedException
import com.rennevex.parrotone.api.InvalidImageIdException
import com.rennevex.parrotone.base.BaseActivity
import com.rennevex.parrotone.notifications.handleErrorWithDefaults
import com.rennevex.parrotone.repository.Resource
import com.rennevex.parrotone.util.hide
import com.rennevex.parrotone.util.setOnClick
import com.rennevex.parrotone.util.show
import com.rennevex.parrotone.util.showSnackbar
import com.rennevex.parrotone.util.showTextualDialog
import com.hachi.parrotone.R
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.rennevex.parrotone.ViewIds
import timber.log.Timber

class EditPhotosActivity : BaseActivity() {

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, EditPhotosActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Declared lateinit with no initializer here, so reading viewModel before it is set throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Views are looked up lazily by id, so none of them may be touched before setContentView runs
     * in onCreate.
     */
    private val root_view by lazy { findViewById<View>(ViewIds.root_view) }
    private val header_layout by lazy { findViewById<View>(ViewIds.header_layout) }
    private val backButton by lazy { findViewById<View>(ViewIds.backButton) }
    private val save_tv by lazy { findViewById<View>(ViewIds.save_tv) }
    private val tabLayout by lazy { findViewById<TabLayout>(ViewIds.tabLayout) }
    private val view_pager by lazy { findViewById<ViewPager>(ViewIds.view_pager) }
    private val progress_bar by lazy { findViewById<View>(ViewIds.progress_bar) }

    /**
     * The provider scopes the view model to this activity, so the same instance and its pending
     * upload survive configuration changes.
     */
    private val viewModel by lazy {
        ViewModelProvider(this, viewModelFactory)[EditPhotosViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_photos)
        setupViews()
    }

    private fun setupViews() {
        backButton.setOnClickListener { onBackPressed() }
        save_tv.setOnClick {
            // Taps are ignored while a save is in flight, so a second request cannot set
            // updateTrigger again and restart the upload mid-way.
            if (!viewModel.isLoading) {
                viewModel.requestUpload()
            }
        }

        view_pager.adapter = PhotosPagerAdapter(
            supportFragmentManager,
            avatarTitle = getString(R.string.profile_edit_photos_avatar_tab),
            profilePhotosTitle = getString(R.string.profile_edit_photos_profile_photos_tab)
        )
        tabLayout.setupWithViewPager(view_pager)

        viewModel.hasChanges.observe(this, Observer {
            // A null value counts as no changes, which keeps save disabled.
            save_tv.isEnabled = it ?: false
        })

        // Observing keeps the profile refresh active.
        viewModel.avatarResult.observe(this, Observer {
            Timber.d("apiUserSource: $it")
        })

        viewModel.updateResult.observe(this, Observer { result ->
            when (result) {
                is Resource.Success<*> -> {
                    Timber.d("uploadImages Success: ${result.data}")
                    progress_bar.hide()
                    finish()
                }
                is Resource.Loading -> {
                    Timber.d("uploadImages Loading")
                    progress_bar.show()
                }
                is Resource.Error -> {
                    Timber.d("uploadImages Error: $result")
                    progress_bar.hide()
                    // Success closes the screen, so only the error path has to re-enable the save
                    // button.
                    save_tv.isEnabled = true
                    handleUploadError(result)
                }
            }
        })
    }

    private fun showExitDialog() {
        // Only the negative choice has a callback here: it dismisses the dialog and finishes the
        // activity, which drops the unsaved edits.
        showTextualDialog(
            title = getString(R.string.profile_edit_photos_exit_title),
            message = getString(R.string.profile_edit_photos_exit_message),
            positive = getString(R.string.profile_edit_photos_exit_positive),
            negative = getString(R.string.profile_edit_photos_exit_negative),
            onNegative = { it.dismiss(); finish() }
        )
    }

    override fun showErrorMessage(message: Int) {
        root_view.showSnackbar(message)
    }

    private fun handleUploadError(result: Resource.Error<*>) {
        // Only the two limit errors fall through to the snackbar at the end; the other branches
        // report the error themselves and return early.
        val msg = when (result.exception) {
            is ImageNotAllowedException -> R.string.profile_edit_photos_no_premium_limit
            is ImagePositionOccupiedException -> R.string.profile_edit_photos_position_occupied
            is InvalidImageIdException -> {
                // An image with an invalid id was to be deleted.
                showErrorMessage(R.string.profile_edit_photos_delete_image_error)
                viewModel.reload() // reload the user profile
                return
            }
            else -> {
                handleErrorWithDefaults(result.exception, result.type)
                return
            }
        }
        showErrorMessage(msg)
    }

    override fun onBackPressed() {
        // Back is ignored completely during an upload, and that includes the header back button,
        // which routes here.
        if (viewModel.isLoading) {
            return
        }
        // hasChanges may still be null; only an explicit true asks for confirmation.
        if (viewModel.hasChanges.value == true) {
            showExitDialog()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * The top inset pads the header, and the bottom inset becomes the pager's bottom margin; the
     * other three margins are reset to zero.
     */
    override fun onInsetsChanged(top: Int, bottom: Int) {
        header_layout.updatePadding(top = top)
        view_pager.updateLayoutParams<ConstraintLayout.LayoutParams> {
            setMargins(0, 0, 0, bottom)
        }
    }

}
