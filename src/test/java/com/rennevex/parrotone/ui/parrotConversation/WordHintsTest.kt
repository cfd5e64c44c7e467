/*
 * Checks word and phrase hints in the chat input and in the new-post screen. Each test signs up
 * fresh and opens a chat with a new account, launched directly through newIntent. pickHint sets
 * the input text, waits for the word's row in words_hint_list, clicks it and checks the completed
 * text. pickPhrase does the same for phrase_hint_list. rows lays a list out by hand and maps its
 * rows by their text. What the app learns from picks is checked at the backend through
 * OtherPerson.signedIn.
 */
package com.rennevex.parrotone.ui.parrotConversation

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hachi.parrotone.R
import com.rennevex.parrotone.OtherPerson
import com.rennevex.parrotone.TestSession
import com.rennevex.parrotone.models.ConversationType
import com.rennevex.parrotone.notifications.PageRange
import com.rennevex.parrotone.ui.main.MainActivity
import com.rennevex.parrotone.ui.post.create.CreatePostActivity
import com.rennevex.parrotone.ui.words.WordsManagerActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// A word the user added from my words is hinted while typing in a chat and in a new post; picking it inserts it.
@RunWith(RobolectricTestRunner::class)
class WordHintsTest {

    /**
     * A new TestSession is started before every test.
     */
    @Before
    fun setUp() = TestSession.start()

    @Test
    fun typingHintsTheUsersWordAndPickingItInsertsIt() {
        val main = TestSession.signUpByMail()
        // The messages tab's first visit starts its tutorial; hints stay on after it.
        TestSession.click(main, R.id.menu_item_messages)
        // The tab's first visit starts the tutorial activity for a result.
        val tutorial = shadowOf(main).nextStartedActivityForResult
        assertEquals(ParrotConversationActivity::class.java.name, tutorial.intent.component!!.className)
        // The tutorial is cancelled, not tapped through.
        shadowOf(main).receiveResult(tutorial.intent, Activity.RESULT_CANCELED, null)
        val word = newWord()
        // addToMyWords returns the chat it used, and the word's hint is picked in that same chat.
        pickHint(addToMyWords(main, word), word)
    }

    @Test
    fun aNewPostHintsTheUsersWordAndIsSentWithIt() {
        val main = TestSession.signUpByMail()
        val word = newWord()
        addToMyWords(main, word)
        // The floating button opens the post editor from the main screen.
        TestSession.click(main, R.id.create_public_post_fab)
        val create = TestSession.next(main, CreatePostActivity::class.java)
        pickHint(create, word)
        // The send button posts the text that the hint inserted.
        TestSession.click(create, R.id.send_bt)
        val me = OtherPerson.signedIn()
        // The post counts as sent when the screen is finishing and the user's posts include the
        // word with its first letter upper-cased.
        TestSession.waitUntil("the post sent") {
            create.isFinishing && runBlocking { me.api.getPostsAsync(null, "eq.${me.uid}").await().body()!! }
                .any { it.body?.trim() == word.replaceFirstChar { c -> c.uppercaseChar() } }
        }
    }

    @Test
    fun aBundledPhraseIsHintedAndTheLanguageButtonInsertsItsTranslation() {
        val main = TestSession.signUpByMail()
        val chat = openChat(main)
        // The language button is pressed before anything is typed.
        TestSession.click(chat, R.id.language_bt)
        val input = chat.findViewById<EditText>(R.id.text_view)
        // The cursor is placed after all five typed characters, where the phrase hint applies.
        input.setText("Jak s")
        input.setSelection(5)
        pickPhrase(chat, "Jak się masz?")
        // Picking the phrase inserts its translation, not the phrase itself.
        assertEquals("How are you?", input.text.toString().trim())
    }

    @Test
    fun aPhrasePickedAfterAWordIsLearnedAsThatWordsLink() {
        val main = TestSession.signUpByMail()
        val chat = openChat(main)
        // The word is picked first, so the phrase picked next follows it.
        pickHint(chat, "hej")
        pickPhrase(chat, "Jak się masz?")
        // Dictionary 1's word 17 (hej) leads to its phrase 4.
        val me = OtherPerson.signedIn()
        // The backend's word-to-phrase counters, first page of 20, must come to hold the learned
        // link.
        TestSession.waitUntil("the learned link") {
            runBlocking { me.api.getUserWordPhraseCounters(PageRange(20)).await().body()!! }
                .any { it.dictionaryId == 1 && it.wordFromId == 17 && it.phraseToId == 4 }
        }
    }

    @Test
    fun aWordPickedAfterAWordIsHintedAfterItNextTime() {
        val main = TestSession.signUpByMail()
        val chat = openChat(main)
        // Picks the first word, then the second word after the capitalized first one, then the
        // first word alone again.
        pickHint(chat, "hej")
        pickHint(chat, "dzień", before = "Hej ")
        pickHint(chat, "hej")
        val hints = chat.findViewById<RecyclerView>(R.id.words_hint_list)
        // After the first word alone, the second word must show among the hints.
        TestSession.waitUntil("the learned word hint") { rows(hints, R.id.H8).containsKey("dzień") }
    }

    // The app's database outlives a test, so the word is one no other test sends.
    private fun newWord() = "zq" + (1..6).map { ('a'..'y').random() }.joinToString("")

    /** Sends [word] in a chat, which makes it one of my words, and takes it into the dictionary; returns the chat. */
    private fun addToMyWords(main: MainActivity, word: String): Activity {
        // A chat with a new account is where the word gets sent.
        val chat = openChat(main)
        TestSession.type(chat, R.id.text_view, word)
        // A tap on input_photo sends the typed word.
        TestSession.click(chat, R.id.input_photo)
        // The add-words button opens the words manager from the chat.
        TestSession.click(chat, R.id.add_words_iv)
        val words = TestSession.next(chat, WordsManagerActivity::class.java)
        val list = words.findViewById<RecyclerView>(R.id.words_list)
        // The sent word shows up as a row in the manager's list.
        TestSession.waitUntil("the new word") { rows(list, R.id.word).containsKey(word) }
        // The word's own add button is clicked inside its row.
        TestSession.click(words, rows(list, R.id.word).getValue(word), R.id.add)
        // A word taken into the dictionary leaves the list.
        TestSession.waitUntil("the word taken into the dictionary") { !rows(list, R.id.word).containsKey(word) }
        return chat
    }

    /** Opens a chat with a new person. */
    private fun openChat(main: MainActivity): Activity {
        // A new account for each chat, so chats from different tests never share a thread.
        val bob = OtherPerson(TestSession.newEmail("bob"), TestSession.newNickname("bob"))
        // The chat is launched directly from newIntent, without going through any profile screen.
        return TestSession.launch(ParrotConversationActivity::class.java,
            ParrotConversationActivity.newIntent(main, bob.uid, bob.nickname, ConversationType.Normal))
    }

    /** Waits for [phrase] among [screen]'s phrase hints and picks it. */
    private fun pickPhrase(screen: Activity, phrase: String) {
        val phrases = screen.findViewById<RecyclerView>(R.id.phrase_hint_list)
        // The phrase rows are found by their phrase text.
        TestSession.settle("the phrase $phrase") { rows(phrases, R.id.phrase_tv).containsKey(phrase) }
        // The clicked row is the one whose text equals the phrase exactly.
        rows(phrases, R.id.phrase_tv).getValue(phrase).performClick()
        TestSession.idle()
    }

    /** Types the start of [word] after [before] in [screen]'s input, picks its hint and checks it went in. */
    private fun pickHint(screen: Activity, word: String, before: String = "") {
        val input = screen.findViewById<EditText>(R.id.text_view)
        // Only the first five characters are typed, leaving the hint something to complete. A word
        // of five letters or fewer is typed whole.
        input.setText(before + word.take(5))
        // The cursor goes to the end, where the completion applies.
        input.setSelection(input.length())
        val hints = screen.findViewById<RecyclerView>(R.id.words_hint_list)
        // The hint row is matched by the whole word, not by the typed prefix.
        TestSession.waitUntil("the hint") { rows(hints, R.id.H8).containsKey(word) }
        rows(hints, R.id.H8).getValue(word).performClick()
        TestSession.idle()
        // The hint completes the typed part (capitalized, as the text's first word).
        assertEquals((before + word).replaceFirstChar { it.uppercaseChar() }, input.text.toString().trim())
    }

    /** The list's rows by the text of their [textId] view. */
    private fun rows(list: RecyclerView, textId: Int): Map<String, View> {
        // Without a window the list is never laid out, so it is measured with zero specs and laid
        // out in a 1000 by 4000 box to create its child rows.
        list.measure(0, 0); list.layout(0, 0, 1000, 4000)
        // Rows are keyed by their text. If two rows share a text, the later row wins.
        return (0 until list.childCount).map { list.getChildAt(it) }.associateBy { it.findViewById<TextView>(textId).text.toString() }
    }
}
