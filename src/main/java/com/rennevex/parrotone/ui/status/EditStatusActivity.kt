/*
 * Screen for changing the user's wall status, either by typing a new one and choosing the save
 * menu item or by tapping a previous status in the list. Both routes call
 * EditStatusViewModel.saveStatus. The activity observes the view model's list of past statuses to
 * fill the adapter. It also observes the save state to toggle the progress bar, close the screen
 * on success, or pass errors to handleErrorWithDefaults.
 */
package com.rennevex.parrotone.ui.status

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updatePadding
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.rennevex.parrotone.ViewIds
import com.rennevex.parrotone.base.BaseActivity
import com.rennevex.parrotone.items.StatusListAdapter
import com.rennevex.parrotone.items.StatusListItem
import com.rennevex.parrotone.notifications.handleErrorWithDefaults
import com.rennevex.parrotone.repository.Resource
import com.rennevex.parrotone.util.ViewUtils
import com.rennevex.parrotone.util.textValue
import com.rennevex.parrotone.views.MemorySafeRecyclerView
import com.rennevex.parrotone.views.ParrotProgressBar
import com.google.android.material.textfield.TextInputEditText
import com.hachi.parrotone.R
import javax.inject.Inject

class EditStatusActivity : BaseActivity(), StatusListAdapter.StatusClickListener {

    override fun shouldManageFocus() = true

    /**
     * Created with this activity as its click listener, so tapping a row reaches onStatusClick.
     */
    private val statusAdapter = StatusListAdapter(this)

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Built on first access with viewModelFactory, so the factory must be set before then; the
     * first access is in setupViews during onCreate, after super.onCreate.
     */
    private val viewModel: EditStatusViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(EditStatusViewModel::class.java)
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, EditStatusActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_status)

        setupViews()
    }

    /**
     * Sends the field's current text; if it equals the stored status, the view model answers with
     * an immediate success and no request.
     */
    private fun saveStatus() {
        viewModel.saveStatus(findViewById<TextInputEditText>(ViewIds.new_status_et).textValue)
    }

    private fun setupViews() {
        // Clearing the title before installing the toolbar keeps the action bar from showing one.
        findViewById<Toolbar>(ViewIds.toolbar).title = ""
        setSupportActionBar(findViewById(ViewIds.toolbar))

        findViewById<MemorySafeRecyclerView>(ViewIds.status_list).adapter = statusAdapter
        findViewById<TextInputEditText>(ViewIds.new_status_et).requestFocus()

        // Observing with the activity as owner ties updates to its lifecycle; the list is filled
        // once, when the view model loads it.
        viewModel.getItems().observe(this) {
            statusAdapter.setItems(it)
        }

        viewModel.getStatusState().observe(this) { result ->
            when (result) {
                is Resource.Loading ->
                    ViewUtils.show(findViewById<ParrotProgressBar>(ViewIds.progress_bar))
                is Resource.Success -> {
                    ViewUtils.hide(findViewById<ParrotProgressBar>(ViewIds.progress_bar))
                    // Success leaves the screen through onBackPressed, so the keyboard is hidden
                    // and focus cleared first.
                    onBackPressed()
                }
                is Resource.Error -> {
                    ViewUtils.hide(findViewById<ParrotProgressBar>(ViewIds.progress_bar))
                    // The exception and the error kind come from the view model; connection
                    // failures carry no code, while server errors carry the HTTP status.
                    handleErrorWithDefaults(this, result.exception, result.type)
                }
                else -> Unit
            }
        }
    }

    override fun showErrorMessage(resId: Int) {
        ViewUtils.showSnackbar(findViewById<ConstraintLayout>(ViewIds.root), resId)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.save_menu, menu)
        // Returning true makes the inflated save menu visible.
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem) =
        when (item.itemId) {
            R.id.save_menu_item -> {
                saveStatus()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }

    override fun onStatusClick(statusListItem: StatusListItem) {
        viewModel.saveStatus(statusListItem.status)
    }

    override fun onInsetsChanged(top: Int, bottom: Int) {
        // Only the top inset is used, padding the toolbar below the status bar; the bottom inset
        // is ignored.
        findViewById<Toolbar>(ViewIds.toolbar).updatePadding(top = top)
    }

    override fun onBackPressed() {
        hideKeyboard()
        findViewById<TextInputEditText>(ViewIds.new_status_et).clearFocus()
        super.onBackPressed()
    }
}
