/*
 * Keeps a store of pending words taken from messages and moves them into the word dictionary.
 * addWord cleans a message, splits it into lowercase words no longer than a configured maximum,
 * and stores each word the dictionary lacks as pending. If the word is already pending, it
 * refreshes that word's date instead. updateWord and loadWords copy pending words into the
 * dictionary as new WordEntity rows and pass each to the WordRepository, while deleteWord and
 * markWordSeen only remove pending rows. Each database operation posts Busy, works in a
 * GlobalScope coroutine on the IO dispatcher, then posts Idle, which observeState exposes.
 */
package com.rennevex.parrotone.notifications

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.rennevex.parrotone.coroutine.AppDispatchers
import com.rennevex.parrotone.database.dao.UserWordDao
import com.rennevex.parrotone.database.dao.WordDao
import com.rennevex.parrotone.models.entity.UserWordEntity
import com.rennevex.parrotone.models.entity.WordEntity
import com.rennevex.parrotone.util.stripAccents
import com.hachi.parrotone.R
import com.vanniktech.emoji.EmojiUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import timber.log.Timber
import java.util.Calendar
import java.util.Date
import java.util.Locale

class UserWordManagerImpl(
  private val context: Context,
  private val userWordDao: UserWordDao,
  private val wordDao: WordDao,
  private val analyticsManager: ServiceCallbacks,
  private val counterManager: WordRepository
) : UserWordStore {

  /**
   * Starts as Idle by direct assignment; later changes use postValue, which works from the IO
   * coroutines.
   */
  private val stateLiveData = MutableLiveData<State>().also { it.value = State.Idle }

  /**
   * Delete word from the pending word store
   */
  override fun deleteWord(id: Int) {
    stateLiveData.postValue(State.Busy)
    GlobalScope.launch(AppDispatchers.io()) {
      userWordDao.deleteById(id)
      stateLiveData.postValue(State.Idle)
    }
  }

  /**
   * Removes the pending word and adds it to the dictionary unless it is already there
   */
  override fun updateWord(word: String, id: Int, categoryId: Int) {
    stateLiveData.postValue(State.Busy)
    GlobalScope.launch(AppDispatchers.io()) {
      // The pending row is deleted before the dictionary check, so it is removed even when the
      // word already exists.
      userWordDao.deleteById(id)
      wordDao.getWordByHint(word, categoryId)?.run {
        stateLiveData.postValue(State.Idle)
        return@launch
      }

      // The new id is one above the current maximum, e.g. max 41 gives 42; with no maximum it
      // falls back to epoch millis narrowed to Int.
      val counter = wordDao.getMaxWordId()?.plus(1) ?: Date().time.toInt()
      val newEntity =
          WordEntity(
              counter,
              categoryId,
              word,
              ArrayList(),
              ArrayList(),
              word.stripAccents(),
              WordGender.ALL.value,
              1
          )
      wordDao.upsert(listOf(newEntity))
      updateCounters(newEntity)
      analyticsManager.clearNotifications()
      stateLiveData.postValue(State.Idle)
    }
  }

  suspend fun updateCounters(entity: WordEntity) {
    counterManager.insertWord(entity)
  }

  /**
   * Deletes all pending words of the dictionary
   */
  override fun markWordSeen(id: Int) {
    stateLiveData.postValue(State.Busy)
    GlobalScope.launch(AppDispatchers.io()) {
      userWordDao.deleteByCategory(id)
      stateLiveData.postValue(State.Idle)
    }
  }

  /**
   * Adds all pending words to the dictionary, then deletes them from the pending word store
   */
  override fun loadWords(userId: Int) {
    stateLiveData.postValue(State.Busy)
    GlobalScope.launch(AppDispatchers.io()) {
      // A null result copies nothing, but the pending rows are still cleared below.
      val userWords = userWordDao.findAllByUserId(userId)
      userWords?.forEach { word ->

        wordDao.getWordByHint(word.hint, userId)?.run {
          // Words already in the dictionary are skipped here, yet markWordSeen below still removes
          // them from the pending store.
          return@forEach
        }

        val counter = wordDao.getMaxWordId()?.plus(1) ?: Date().time.toInt()
        val newEntity =
            WordEntity(
                counter,
                userId,
                word.hint,
                ArrayList(),
                ArrayList(),
                word.hint.stripAccents(),
                WordGender.ALL.value,
                1
            )
        wordDao.upsert(listOf(newEntity))
        updateCounters(newEntity)
        analyticsManager.clearNotifications()
      }
      // markWordSeen launches its own coroutine, so its deletion may finish after the Idle posted
      // on the next line.
      markWordSeen(userId)
      stateLiveData.postValue(State.Idle)
    }
  }

  override fun observeWords(userId: Int): LiveData<List<UserWordEntity>> {
    return userWordDao.observeAllByUserId(userId)
  }

  override fun observeState(): LiveData<State> {
    return stateLiveData
  }

  override fun addWord(message: String, categoryId: Int) {
    Timber.e("UserManagerWordsTest, message to split = [$message]")
    if (message.isBlank()) return
    var text = message
    // Order matters: HTML entities are removed before splitting, so the ";" of an entity such as
    // "&amp;" is still there when the entity regex runs.
    text = removeEmojis(text)
    text = normalizeWhitespace(text)
    text = removeHtmlEntities(text)

    val words = splitWords(text)
    val filteredWords = filterByMaxLength(words)
    filteredWords.forEach {
      // Each word is lowercased with the device locale and handled in its own coroutine.
      insertOrUpdateWord(it.lowercase(Locale.getDefault()), categoryId)
    }

  }

  private fun removeHtmlEntities(text: String): String {
    // Matches named or numeric entities such as "&amp;" or "&#39;", two to eight characters
    // between the "&" or "&#" and the ";".
    val htmlEntityRegex = "&#?[a-z0-9]{2,8};"
    // E.g. "a&amp;b" becomes "a b".
    return text.replace(Regex(htmlEntityRegex, RegexOption.IGNORE_CASE), " ")
  }

  private fun normalizeWhitespace(text: String): String {
    // Tabs, newlines and other whitespace become plain spaces, so splitWords can split on " "
    // alone.
    return text.map {
      if (it.isWhitespace()) {
        ' '
      } else {
        it
      }
    }
        .joinToString("")
  }

  private fun filterByMaxLength(list: List<String>): List<String> {
    return list
        .filter { it.length <= context.resources.getInteger(R.integer.max_word_length) }
  }

  /**
   * Splits message into individual words
   */
  private fun splitWords(text: String): List<String> {
    // Repeated spaces leave empty strings after the split, and the blank filter removes them, e.g.
    // "hi,  you" gives [hi, you].
    return replacePunctuation(text)
        .split(" ")
        .filter { it.isNotBlank() }
  }

  private fun removeEmojis(text: String): String {
    var mutableText = text
    val emojis = EmojiUtils.emojiInformation(mutableText).emojis

    // Since we replace emoji with spaces, the length shouldn't change, e.g:
    // 'word emoji word' shall be 'word _ word'
    emojis.forEach { range ->
      val offset = range.end - range.start
      // Because each replacement keeps the length, the start and end of later emoji ranges still
      // point at the right characters.
      mutableText = mutableText.replaceRange(
          range.start,
          range.end,
          buildSpaces(offset)
      )
    }
    // Trims the spaces left where an emoji stood at either end.
    return mutableText.trim()
  }

  private fun replacePunctuation(text: String): String {
    return text.replace(".", " ")
        .replace("?", " ")
        .replace("!", " ")
        .replace(",", " ")
        .replace(":", " ")
        .replace(";", " ")
        .trim()
  }

  private fun insertOrUpdateWord(
    word: String,
    categoryId: Int
  ) {
    stateLiveData.postValue(State.Busy)
    Timber.e("UserManagerWordsTest, word to insert = [$word]")
    GlobalScope.launch(AppDispatchers.io()) {
      // The dictionary is searched with the accent-stripped, trimmed word, but the pending store
      // uses the word as given.
      val wordByHint = wordDao.getWordByHint(
          hint = word.stripAccents().trim(), dictionaryId = categoryId
      )
      if (wordByHint == null) {
        val pendingWord = userWordDao.findByWordAndLanguage(word, categoryId)
        when {
          // An existing pending word is not duplicated; only its create date moves to now.
          pendingWord != null -> {
            pendingWord.createDate = Calendar.getInstance().timeInMillis
            userWordDao.upsert(listOf(pendingWord))
          }
          else -> {
            val userWord =
                UserWordEntity(
                    dictionaryId = categoryId,
                    hint = word,
                    createDate = Calendar.getInstance().timeInMillis
                )
            userWordDao.insert(userWord)
          }
        }
      }
      // Idle is posted whether or not a row was written.
      stateLiveData.postValue(State.Idle)
    }
  }

  private fun buildSpaces(size: Int): String {
    var spaces = ""
    repeat(size) {
      spaces += " "
    }
    return spaces
  }

  /**
   * These are the only values ever posted to stateLiveData.
   */
  enum class State {
    Idle,
    Busy
  }
}
