/*
 * Signs up and opens the dictionaries screen directly. It checks the pager's two tab titles, waits
 * for the list to fill, and lays the list out by hand so that its first row exists. A click on
 * that row must open the details screen with id 0, and the row's title must not be empty.
 */
package com.rennevex.parrotone.ui.dictionary

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.hachi.parrotone.R
import com.rennevex.parrotone.TestSession
import com.rennevex.parrotone.ui.dictionary.details.DictionaryDetailsActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// The dictionaries list (search and downloaded tabs) and a dictionary's details.
@RunWith(RobolectricTestRunner::class)
class DictionaryRepositoryActivityTest {

    @Before
    fun setUp() = TestSession.start()

    @Test
    fun theListOpensADictionarysDetails() {
        TestSession.signUpByMail()
        // No screen of the app starts the dictionaries screen yet, so it is opened directly.
        val repository = TestSession.launch(DictionaryRepositoryActivity::class.java)
        val pager = repository.findViewById<ViewPager>(R.id.viewPager)
        assertEquals(listOf("Search", "Downloaded"), (0..1).map { pager.adapter!!.getPageTitle(it).toString() })

        val list = repository.findViewById<RecyclerView>(R.id.dictionaryList)
        // Elvis binds tighter than the comparison, so a missing adapter counts as an empty list.
        TestSession.waitUntil("the dictionaries listed") { list.adapter?.itemCount ?: 0 > 0 }
        // Without a measure and layout pass, the RecyclerView has no view holder for position 0
        // and the next line would fail.
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        val first = list.findViewHolderForAdapterPosition(0)!!.itemView
        val name = first.findViewById<TextView>(R.id.title_tv).text.toString()
        first.performClick()

        val details = TestSession.next(repository, DictionaryDetailsActivity::class.java)
        assertEquals(0L, details.intent.getLongExtra("DICTIONARY_ID_KEY", -1))
        assertEquals(false, name.isEmpty())
    }
}
