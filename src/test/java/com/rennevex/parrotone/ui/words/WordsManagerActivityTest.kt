/*
 * Opens a chat with a second account and sends one message made of three new words. It then opens
 * the words manager from the chat and deletes one of the words with its row's delete control. The
 * rows helper lays the list out and maps each shown word to its row, which the waits and the final
 * check read.
 */
package com.rennevex.parrotone.ui.words

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hachi.parrotone.R
import com.rennevex.parrotone.OtherPerson
import com.rennevex.parrotone.TestSession
import com.rennevex.parrotone.models.ConversationType
import com.rennevex.parrotone.ui.parrotConversation.ParrotConversationActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// The words a chat message brings that the dictionary lacks are the user's words; one is deleted.
@RunWith(RobolectricTestRunner::class)
class WordsManagerActivityTest {

    @Before
    fun setUp() = TestSession.start()

    @Test
    fun threeNewWordsLessOneDeletedLeaveTwo() {
        val main = TestSession.signUpByMail()
        val bob = OtherPerson(TestSession.newEmail("bob"), TestSession.newNickname("bob"))
        val chat = TestSession.launch(ParrotConversationActivity::class.java,
            ParrotConversationActivity.newIntent(main, bob.uid, bob.nickname, ConversationType.Normal))
        // The app's database outlives a test, so the words are ones no other test sends.
        val sent = (1..3).map { "zq" + (1..6).map { ('a'..'y').random() }.joinToString("") }
        TestSession.type(chat, R.id.text_view, sent.joinToString(" "))
        // Clicking input_photo after typing is what sends the message in this test.
        TestSession.click(chat, R.id.input_photo)

        TestSession.click(chat, R.id.add_words_iv)
        val words = TestSession.next(chat, WordsManagerActivity::class.java)
        val list = words.findViewById<RecyclerView>(R.id.words_list)
        // containsAll is used rather than equality, since words from earlier runs may also be
        // listed.
        TestSession.waitUntil("the three words") { rows(list).keys.containsAll(sent) }
        // The click targets the delete view inside the first word's row.
        TestSession.click(words, rows(list).getValue(sent[0]), R.id.delete)

        TestSession.waitUntil("the word deleted") { sent[0] !in rows(list) }
        // Of this run's words, exactly the two that were not deleted remain.
        assertEquals(sent.drop(1).toSet(), rows(list).keys.intersect(sent.toSet()))
    }

    /** The list's rows by their word. */
    private fun rows(list: RecyclerView): Map<String, View> {
        // Measuring and laying out at 1000 by 4000 px attaches the children without scrolling;
        // rows beyond that height are not seen.
        list.measure(0, 0); list.layout(0, 0, 1000, 4000)
        // Keyed by the word's text, so two rows with the same word would keep only the last one.
        return (0 until list.childCount).map { list.getChildAt(it) }.associateBy { it.findViewById<TextView>(R.id.word).text.toString() }
    }
}
