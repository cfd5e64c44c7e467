/*
 * Shows the ways to link sign-in methods and starts the one the user picks. Rows come from
 * CredibilityViewModel's LiveData and are pushed into the adapter. A tap reaches onMethodSelected,
 * which opens its own screen for email or phone and runs the inherited Google or Facebook login
 * for the other two. The progress bar doubles as the busy flag: beforeSignIn shows it, hideLoading
 * hides it, and taps are dropped while it is visible.
 */
package com.rennevex.parrotone.ui.settings.credibility

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.rennevex.parrotone.ViewIds
import com.rennevex.parrotone.base.AbstractCredibilityActivity
import com.rennevex.parrotone.items.AbstractListItem
import com.rennevex.parrotone.items.IncreaseCredibilityAdapter
import com.rennevex.parrotone.items.IncreaseCredibilityMethod.CredibilityMethodType
import com.rennevex.parrotone.notifications.Refreshable
import com.rennevex.parrotone.ui.settings.credibility.email.ConnectEmailActivity
import com.rennevex.parrotone.ui.settings.credibility.phone.ConnectPhoneActivity
import com.rennevex.parrotone.util.ViewUtils
import com.rennevex.parrotone.views.MemorySafeRecyclerView
import com.rennevex.parrotone.views.ParrotProgressBar
import com.google.firebase.auth.AuthCredential
import com.hachi.parrotone.R
import javax.inject.Inject

class IncreaseCredibilityActivity : AbstractCredibilityActivity(R.id.root), IncreaseCredibilityAdapter.MethodSelectListener {
    companion object {
        fun start(context: Context) {
            val intent = Intent(context, IncreaseCredibilityActivity::class.java)
            context.startActivity(intent)
        }
    }


    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    override lateinit var firebaseIdentitiesManager: Refreshable

    /**
     * Lazy, so the factory is read on first use; a plain initializer would run at construction,
     * before the lateinit factory is set.
     */
    override val viewModel: CredibilityViewModel by lazy {
        ViewModelProvider(this, viewModelFactory)[CredibilityViewModel::class.java]
    }
    /**
     * Built with this activity as its listener, so row taps arrive in onMethodSelected.
     */
    private val adapter = IncreaseCredibilityAdapter(this)

    /**
     * This screen never carries a pending credential; every read returns null.
     */
    override val pendingCredential: AuthCredential? get() {
        return null
    }

    override fun hideLoading() {
        ViewUtils.hide(findViewById<ParrotProgressBar>(ViewIds.progressBar))
    }

    override fun beforeSignIn() {
        ViewUtils.show(findViewById<ParrotProgressBar>(ViewIds.progressBar))
    }

    override fun onMethodSelected(type: CredibilityMethodType) {
        // Ignore selections while a sign-in is in progress
        if (findViewById<ParrotProgressBar>(ViewIds.progressBar).visibility == View.VISIBLE) {
            return
        }

        when (type) {
            CredibilityMethodType.Email -> {
                ConnectEmailActivity.start(this)
            }
            CredibilityMethodType.Phone -> {
                ConnectPhoneActivity.start(this)
            }
            CredibilityMethodType.Google -> {
                startGoogleConnect()
            }
            CredibilityMethodType.Facebook -> {
                startFacebookConnect()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout must be set first, because setupViews and each later findViewById depend on
        // it.
        setContentView(R.layout.activity_increase_credibility)
        setupViews()
        observeItems()
    }

    /**
     * message is a string resource id, shown in a snackbar on the root layout.
     */
    override fun showErrorMessage(message: Int) {
        ViewUtils.showSnackbar(findViewById<ConstraintLayout>(ViewIds.root), message)
    }

    private fun startFacebookConnect() {
        startFacebookLogin()
    }

    private fun startGoogleConnect() {
        startGoogleLogin()
    }

    private fun observeItems() {
        viewModel.getItems().observe(this, Observer<List<AbstractListItem>> { items ->
            adapter.setItems(items)
        })
    }

    private fun setupViews() {
        setSupportActionBar(findViewById<Toolbar>(ViewIds.toolbar))
        findViewById<MemorySafeRecyclerView>(ViewIds.increaseCredibilityList).adapter = adapter
    }

    /**
     * Top inset goes to the toolbar's top padding and bottom inset to the list's bottom padding,
     * e.g. top 24 and bottom 48 give paddingTop 24 and paddingBottom 48; values are set, not
     * added, so repeat calls don't stack.
     */
    override fun onInsetsChanged(top: Int, bottom: Int) {
        val toolbar = findViewById<Toolbar>(ViewIds.toolbar)
        toolbar.setPadding(toolbar.paddingLeft, top, toolbar.paddingRight, toolbar.paddingBottom)
        val recycler = findViewById<MemorySafeRecyclerView>(ViewIds.increaseCredibilityList)
        recycler.setPadding(recycler.paddingLeft, recycler.paddingTop, recycler.paddingRight, bottom)

    }
}
