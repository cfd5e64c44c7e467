package com.rennevex.parrotone.ui.words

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

// Job 23: the words a chat message brings that the dictionary lacks are the user's words; one is deleted.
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
        TestSession.type(chat, R.id.text_view, "zorbq flimt quazz")
        TestSession.click(chat, R.id.input_photo)

        TestSession.click(chat, R.id.add_words_iv)
        val words = TestSession.next(chat, WordsManagerActivity::class.java)
        val list = words.findViewById<RecyclerView>(R.id.words_list)
        TestSession.waitUntil("the three words") { list.adapter!!.itemCount == 3 }
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        val deleted = row.findViewById<TextView>(R.id.word).text.toString()
        TestSession.click(words, row, R.id.delete)

        TestSession.waitUntil("two words left") { list.adapter!!.itemCount == 2 }
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        val left = (0..1).map { list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.word).text.toString() }
        assertEquals(setOf("zorbq", "flimt", "quazz") - deleted, left.toSet())
    }
}
