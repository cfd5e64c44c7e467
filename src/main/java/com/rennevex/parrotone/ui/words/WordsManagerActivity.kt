/*
 * Screen for managing the user words of one dictionary. onCreate calls setupAdapter before
 * setupListeners. The word observer calls submitList on the lateinit adapter, so it must exist
 * first. The dictionary id also reaches the view model before anything observes its words. Row
 * edits and removals come back through the WordManageAdapter listener methods. The bulk popup menu
 * offers add-all and delete-all. Both paths forward to WordsViewModel, whose word list and busy
 * state drive the RecyclerView, the empty placeholder and the progress bar.
 */
package com.rennevex.parrotone.ui.words

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.rennevex.parrotone.base.BaseActivity
import com.rennevex.parrotone.items.UserWordListItem
import com.rennevex.parrotone.items.WordManageAdapter
import com.rennevex.parrotone.notifications.UserWordManagerImpl
import com.rennevex.parrotone.notifications.ViewStateSwitcher
import com.rennevex.parrotone.util.createPopupMenu
import com.rennevex.parrotone.util.hide
import com.rennevex.parrotone.util.setOnClick
import com.rennevex.parrotone.util.show
import com.rennevex.parrotone.util.showSnackbar
import com.rennevex.parrotone.views.ViewState
import com.hachi.parrotone.R
import javax.inject.Inject
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.rennevex.parrotone.ViewIds
import timber.log.Timber

class WordsManagerActivity : BaseActivity(), WordManageAdapter.WordManageListener {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    private val root by lazy { findViewById<ViewGroup>(ViewIds.root) }
    private val back_bt by lazy { findViewById<View>(ViewIds.back_bt) }
    private val settings_bt by lazy { findViewById<View>(ViewIds.settings_bt) }
    private val words_list by lazy { findViewById<RecyclerView>(ViewIds.words_list) }
    private val viewstate by lazy { findViewById<ViewState>(ViewIds.viewstate) }
    private val progress_bar by lazy { findViewById<View>(ViewIds.progress_bar) }
    /**
     * viewModelFactory is lateinit, so it must be injected before this lazy value is first read in
     * setupAdapter.
     */
    private val viewModel: WordsViewModel by lazy { ViewModelProvider(this, viewModelFactory).get(WordsViewModel::class.java) }
    /**
     * The only state given is the empty placeholder; applyState(null) is used when there are words
     * to show.
     */
    private val layoutHelper: ViewStateSwitcher by lazy {
        ViewStateSwitcher(
            arrayOf(viewstate to null),
            root
        )
    }
    private var gravity: Int = 0
    private lateinit var adapter: WordManageAdapter
    /**
     * Falls back to dictionary 1 when the activity is opened without the extra.
     */
    private val dictionaryId: Int
        get() = intent.getIntExtra(DICTIONARY_ID_EXTRA, 1)

    private fun setupListeners() {
        back_bt.setOnClick { onBackPressed() }

        viewModel.getWords().observe(
            this,
            Observer { words: List<UserWordListItem> ->
                val logMessage = "UserManagerWordsTest, words to show = [$words]"
                Timber.i(logMessage)
                adapter.submitList(words)
                // An empty list shows the viewstate placeholder; any non-empty list clears it with
                // null.
                val state: ViewState? = if (words.isEmpty()) viewstate else null
                layoutHelper.applyState(state)
            }
        )

        viewModel.addingState.observe(this, Observer { newState: UserWordManagerImpl.State? ->
            Timber.d("addingOrDeletingWordsState: $newState")
            // Only Busy shows the spinner; any other state, including null, hides it.
            if (newState == UserWordManagerImpl.State.Busy) progress_bar.show() else progress_bar.hide()
        })

        settings_bt.setOnClick(action = { view -> showBulkMenu(view) })
    }

    private fun setupAdapter() {
        adapter = WordManageAdapter(this)

        // Setting the id makes the view model's switchMap start observing this dictionary's words.
        viewModel.setDictionaryId(dictionaryId)
        words_list.adapter = adapter
    }

    private fun showBulkMenu(view: View) {
        val adapter = createPopupMenu(
            this,
            listOf(
                getString(R.string.words_manager_add_all),
                getString(R.string.words_manager_delete_all)
            ),
            view,
            onItemClicked = {
                when (it) {
                    0 -> viewModel.addAllWords()
                    1 -> viewModel.deleteAllWords()
                }
            }
        )
        adapter.show()
    }

    private fun showMessage(message: Int) {
        val messageText = getString(message)
        root.showSnackbar(messageText, gravityRes = gravity)
    }

    override fun showErrorMessage(message: Int) {
        showMessage(message)
    }

    override fun onWordRemoved(wordId: Int) {
        viewModel.deleteWord(wordId)
    }

    /**
     * An edit is saved through addWord with the existing wordId, so the store updates that word.
     */
    override fun onWordEdited(word: String, wordId: Int) {
        viewModel.addWord(word, wordId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_words_manager)

        setupAdapter()
        setupListeners()
    }

    companion object {

        private const val DICTIONARY_ID_EXTRA = "dictionary_id_extra"

        fun start(context: Context, dictionaryId: Int) {
            val i = Intent(context, WordsManagerActivity::class.java)
            i.putExtra(DICTIONARY_ID_EXTRA, dictionaryId)
            context.startActivity(i)
        }
    }
}
