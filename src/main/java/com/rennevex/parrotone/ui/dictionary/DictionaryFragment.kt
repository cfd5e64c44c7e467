/*
 * Shows a list of dictionary entries in a recycler view, in one of two modes picked by a boolean
 * argument set through newInstance. Once the view exists, onViewCreated fills the adapter with 21
 * generated items whose secondary text, count and final flag depend on the mode. Selecting an item
 * opens its details screen by id, and a click opens a popup with a delete option anchored at the
 * clicked view. Looked-up views are kept in a per-id cache that onDestroyView empties, so a
 * recreated view hierarchy is searched afresh.
 */
package com.rennevex.parrotone.ui.dictionary

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.rennevex.parrotone.ViewIds
import com.rennevex.parrotone.base.BaseFragment
import com.rennevex.parrotone.items.DictionaryAdapter
import com.rennevex.parrotone.items.DictionaryListItem
import com.rennevex.parrotone.text.NameGenerator
import com.rennevex.parrotone.ui.dictionary.details.DictionaryDetailsActivity
import com.rennevex.parrotone.util.createPopupMenu
import com.rennevex.parrotone.views.MemorySafeRecyclerView
import com.hachi.parrotone.R
import javax.inject.Inject
import kotlin.random.Random

class DictionaryFragment : BaseFragment(), DictionaryAdapter.DictionaryListener {
    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory

    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Scoped to the host activity, so every fragment in that activity gets the same
     * DictionaryViewModel instance; first access before the fragment is attached throws.
     */
    private val viewModel by lazy {
        val activity = this.activity ?: throw IllegalStateException("Acitvity is not initialized yet")
        return@lazy ViewModelProvider(activity, viewModelFactory)[DictionaryViewModel::class.java]
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs here rather than in onCreateView because the cached lookup needs this.view, which
        // is set only after onCreateView returns.
        loadItems()
    }

    private fun loadItems() {
        val dictionaryList = findViewCached<MemorySafeRecyclerView>(ViewIds.dictionaryList)!!
        dictionaryList.adapter = adapter

        val items = arrayListOf<DictionaryListItem>()
        // The range 0..20 is inclusive, giving 21 items with ids 0 to 20; in search mode each gets
        // a random count from 1 to 998 because the upper bound of nextInt is exclusive, while the
        // other mode gets an empty secondary text, 0 and the last flag true.
        for (i in 0..20) {
            items.add(
                DictionaryListItem(
                    i.toLong(),
                    NameGenerator.ColorPalette.generate(),
                    String.format("Słownik słownikowy %d", i),
                    if (isSearchMode()) String.format("Adam Adamski %d", i) else "",
                    if (isSearchMode()) Random.nextInt(1, 999) else 0,
                    !isSearchMode()
                )
            )
        }

        adapter.setItems(items)
    }

    private fun isSearchMode() : Boolean {
        // Defaults to true when there are no arguments or the key is absent.
        return arguments?.getBoolean(IS_SEARCH_MODE_KEY, true) ?: true
    }

    private val adapter = DictionaryAdapter(this)

    override fun onItemSelected(item: DictionaryListItem) {
        context?.let {
            DictionaryDetailsActivity.start(it, item.id)
        }
    }

    override fun onItemClick(item: DictionaryListItem, view: View) {
        context?.let {
            createPopupMenu(
                it,
                listOf(
                    getString(R.string.dictionary_delete)
                ),
                view,
                {
                    deleteItem(item)
                }
            ).show()
        }
    }

    private fun deleteItem(item: DictionaryListItem) {

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_dictionary, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    // Looks a view up once in the fragment's view and keeps it by id for later calls.
    @Suppress("UNCHECKED_CAST")
    fun <T : View> findViewCached(id: Int): T? {
        if (viewCache == null) viewCache = hashMapOf()
        var cached = viewCache!![id]
        if (cached == null) {
            val root = this.view ?: return null
            cached = root.findViewById(id)
            viewCache!![id] = cached
        }
        return cached as T?
    }

    companion object {
        fun newInstance(isSearchMode: Boolean) : DictionaryFragment {
            val args = Bundle(1)

            args.putBoolean(IS_SEARCH_MODE_KEY, isSearchMode)

            val fragment = DictionaryFragment()
            fragment.arguments = args
            return fragment
        }

        private const val IS_SEARCH_MODE_KEY = "IS_SEARCH_MODE_KEY"
    }
}
