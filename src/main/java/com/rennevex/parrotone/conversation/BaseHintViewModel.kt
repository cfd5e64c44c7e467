/*
 * Turns the text being typed into phrase and word suggestion lists for the current dictionary, and
 * reports picked suggestions to the loader. onSentenceChanged stores the text and cursor in shared
 * fields. handlePhraseUpdate and handleWordUpdateAsync then either search by the last sentence or
 * word, show follow-ups of the previous pick, or clear. Loads run on the io dispatcher, and
 * results reach the lists only through updatePhrasesHintList and updateWordsHintList, which post
 * an empty list while the stored text is blank. The selection callbacks compare the stored text
 * with the previous pick before calling the loader's count methods, and the settings switches
 * mirror SharedPreferences keys.
 */
package com.rennevex.parrotone.conversation

import android.content.SharedPreferences
import android.content.res.Resources
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import com.rennevex.parrotone.base.ScopedViewModel
import com.rennevex.parrotone.coroutine.AppDispatchers
import com.rennevex.parrotone.items.BlendedPhraseItem
import com.rennevex.parrotone.items.DictionaryPickListItem
import com.rennevex.parrotone.items.HintListItem
import com.rennevex.parrotone.items.PhraseViewItem
import com.rennevex.parrotone.items.TranslationMode
import com.rennevex.parrotone.items.WordListItem
import com.rennevex.parrotone.models.entity.DictionaryEntity
import com.rennevex.parrotone.models.entity.WordEntity
import com.rennevex.parrotone.notifications.PhraseFormatter
import com.rennevex.parrotone.notifications.UserWordStore
import com.rennevex.parrotone.notifications.WordLoader
import com.rennevex.parrotone.util.lastSentence
import com.rennevex.parrotone.util.lastWord
import com.rennevex.parrotone.util.insertSentence
import com.rennevex.parrotone.util.removeNonLettersFromEnd
import com.rennevex.parrotone.util.stripAccents
import com.rennevex.parrotone.text.PreferenceKeys
import com.rennevex.parrotone.PrePopulatedDictionaries
import com.hachi.parrotone.R
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * isWall picks which set of preference keys every prediction and translation switch reads and
 * writes. The class observes dictionaryId through its own onChanged.
 */
abstract class BaseHintViewModel(
        private val sharedPreferences: SharedPreferences,
        private val hintManager: WordLoader,
        private val isWall: Boolean,
        private val userWordManager: UserWordStore
) : ScopedViewModel(), Observer<Int> {

    /**
     * Last text and cursor given to onSentenceChanged, or null before the first call. The
     * translator observer, the hint posters and every notify method read these instead of taking
     * parameters.
     */
    private var sentence: String? = null
    private var selectionEnd: Int? = null

    /**
     * Seeded from preferences in init. A null value makes the update handlers return early without
     * touching the lists.
     */
    val dictionaryId: MutableLiveData<Int> = MutableLiveData<Int>()

    private val dictionaries: MutableLiveData<List<DictionaryEntity>> = MutableLiveData<List<DictionaryEntity>>()

    private val wordPredictionEnabled = MutableLiveData<Boolean>()

    private val phrasePredictionEnabled = MutableLiveData<Boolean>()

    private val phraseTranslationEnabled = MutableLiveData<Boolean>()

    private val wordTranslationEnabled = MutableLiveData<Boolean>()

    private val translatorEnabled = MutableLiveData<Boolean>()

    private val phraseHints = MutableLiveData<List<HintListItem>>()

    private val wordHints = MutableLiveData<List<WordListItem>>()

    /**
     * Each entity is paired with the current id, falling back to the stored preference, so the
     * pick list can mark the active one. A change of id refreshes this through onChanged, which
     * reloads dictionaries.
     */
    private val dictionaryItems: LiveData<List<DictionaryPickListItem>> = Transformations.switchMap(dictionaries) { items: List<DictionaryEntity> ->
        val liveData = MutableLiveData<List<DictionaryPickListItem>>()
        val array = ArrayList<DictionaryPickListItem>()
        items.forEach { entity: DictionaryEntity ->
            val curDictionaryId = dictionaryId.value ?: PreferenceKeys.DictionaryId.get(sharedPreferences)
            array.add(DictionaryPickListItem(entity, curDictionaryId))
        }
        liveData.postValue(array)
        liveData
    }

    /**
     * Each new phraseHints list is wrapped by HintListMapper in a fresh LiveData, which switchMap
     * then follows.
     */
    private val phraseHintItems: LiveData<List<HintListItem>> = Transformations.switchMap(phraseHints, HintListMapper.instance)

    val hintItems: LiveData<List<HintListItem>>
        get() = phraseHintItems

    /**
     * Merges plain word hints with the translations of a tapped word; whichever source changed
     * last decides the list.
     */
    private val wordHintsMediator = MediatorLiveData<List<WordListItem>>()

    /**
     * Recomputes word hints for the stored text whenever the translator flag is set. An empty text
     * and cursor 0 stand in before the first sentence arrives.
     */
    private val translatorObserver = Observer<Boolean> {
        handleWordUpdateAsync(sentence ?: "", selectionEnd ?: 0)
    }

    /**
     * Filled by showTranslationsForWord; the mediator turns it into translation rows.
     */
    private val selectedWord = MutableLiveData<WordEntity>()

    /**
     * Last picked phrase. It is the base for follow-up phrase hints and for the comparisons in the
     * notify methods.
     */
    private val selectedPhrase = MutableLiveData<PhraseViewItem>()

    /**
     * Last picked word. onPhraseSelected resets it to null after notifyPhraseEdited has read it.
     */
    private val selectedWordItem = MutableLiveData<WordListItem>()

    init {
        dictionaryId.value = PreferenceKeys.DictionaryId.get(sharedPreferences)

        if (isWall) {
            wordPredictionEnabled.value = PreferenceKeys.WallWordPrediction.get(sharedPreferences)
            phrasePredictionEnabled.value = PreferenceKeys.WallPhrasePrediction.get(sharedPreferences)
            phraseTranslationEnabled.value = PreferenceKeys.WallPhraseTranslation.get(sharedPreferences)
        } else {
            wordPredictionEnabled.value = PreferenceKeys.WordPrediction.get(sharedPreferences)
            phrasePredictionEnabled.value = PreferenceKeys.PhrasePrediction.get(sharedPreferences)
            phraseTranslationEnabled.value = PreferenceKeys.PhraseTranslation.get(sharedPreferences)
        }

        wordTranslationEnabled.value = if (isWall) PreferenceKeys.WallWordTranslation.get(sharedPreferences) else PreferenceKeys.WordTranslation.get(sharedPreferences)

        wordHintsMediator.addSource(wordHints) {
            wordHintsMediator.value = it
        }

        // One row per translation index, so a word with 3 translations gives rows 0, 1 and 2.
        wordHintsMediator.addSource(selectedWord) {
            val list: List<WordListItem> = (0 until it.translations.size).map { i ->
                WordListItem(it, i, TranslationMode.TRANSLATION_KEYWORD)
            }
            wordHintsMediator.value = list
        }

        // dictionaryId already holds a value here, so registering runs onChanged at once and loads
        // the dictionary list at construction.
        dictionaryId.observeForever(this)

        translatorEnabled.observeForever(translatorObserver)
    }

    /**
     * Checks are tried in order: cursor not at the end, a non-blank last sentence, no selected
     * phrase, and text not matching that phrase. Only when all four fail are follow-ups of the
     * selected phrase loaded.
     */
    private fun handlePhraseUpdate(sentence: String, selectionEnd: Int) {
        // Phrase hints only make sense with the cursor at the very end. Anywhere else, both the
        // list and the phrase selection are dropped.
        if (sentence.length != selectionEnd) {
            updatePhrasesHintList(emptyList())
            selectedPhrase.value = null
            return
        }

        val phrase = selectedPhrase.value
        val lastSentence = sentence.lastSentence()
        val cleanedSentence = PhraseFormatter.cleanSentence(sentence)

        // Without a dictionary nothing is posted, so the previous list stays on screen.
        val dictId = dictionaryId.value ?: return

        if (lastSentence.isNotBlank()) {
            showWordToPhraseHints(cleanedSentence, dictId, lastSentence)
            return
        }

        if (phrase == null) {
            showWordToPhraseHints(cleanedSentence, dictId)
            return
        }


        // Follow-ups of the selected phrase show only while the whole text still equals that
        // phrase, ignoring case, accents and trailing whitespace.
        val isEqualWithSentence = this.sentence?.trimEnd()?.stripAccents()?.equals(
                if (isTranslatorEnabled()) phrase.translation.stripAccents() else phrase.text.stripAccents(),
                true
        ) ?: false

        if (!isEqualWithSentence) {
            showWordToPhraseHints(cleanedSentence, dictId)
            return
        }

        // Favourite words become the phrase list, and hint words for the same phrase id become the
        // word list; the two lists are posted one after the other.
        launch(AppDispatchers.io()) {
            val favouritesPhrases = hintManager.getFavoriteWords(dictId, phrase.phraseId)

            updatePhrasesHintList(favouritesPhrases)

            val hintWords = hintManager.getHintWords(dictId, phrase.phraseId)

            updateWordsHintList(hintWords)
        }
    }

    /**
     * selectionEnd must lie within 0..sentence.length for the substring. Only the text before the
     * cursor is searched.
     */
    private fun handleWordUpdateAsync(sentence: String, selectionEnd: Int) {
        launch(AppDispatchers.io()) {
            val sentencePart = sentence.substring(0, selectionEnd)
            val lastWord = sentencePart.lastWord()
            val word = selectedWordItem.value
            // The dictionary check comes before the last-word search, so no word hints load at all
            // while the id is null.
            val dId = dictionaryId.value ?: return@launch

            if (lastWord.isNotBlank()) {
                loadWordsHint(lastWord)
                return@launch
            }

            if (word == null) {
                updateWordsHintList(emptyList())
                return@launch
            }

            // The selected word counts only while the whole text, ignoring case, accents and
            // trailing whitespace, equals its translation or hint; only then are its linked words
            // shown.
            val isEqualWithSentence = this@BaseHintViewModel.sentence?.trimEnd()?.stripAccents()?.equals(
                    if (isTranslatorEnabled()) word.translation.stripAccents() else word.hint.stripAccents(),
                    true
            ) ?: false

            if (!isEqualWithSentence) {
                updateWordsHintList(emptyList())
                return@launch
            }

            val words = hintManager.getWordEntities(dId, word.id)

            updateWordsHintList(words.map { WordListItem(it) })
        }
    }

    private fun loadDictionariesAsync() {
        launch(AppDispatchers.io()) {
            // postValue is needed because this runs on the io dispatcher.
            dictionaries.postValue(hintManager.getDictionaries())
        }
    }

    private fun loadPhrasesHintAsync(phrase: String, existsItems: List<HintListItem> = emptyList()) {
        launch(AppDispatchers.io()) {
            // The id is passed as a lambda, so it is read when the search runs rather than when it
            // was launched. existsItems is handed to the search along with the text.
            val existingPhrasesList = hintManager.searchWords(phrase, existsItems) { dictionaryId.value }
            updatePhrasesHintList(existingPhrasesList)
        }
    }

    /**
     * The new phrase is stored first. The comparison runs only when there was a different previous
     * phrase, because it checks the text against that previous one.
     */
    private fun notifyPhraseSelected(item: PhraseViewItem) {
        val lastSelectedPhrase = selectedPhrase.value
        selectedPhrase.value = item
        if (lastSelectedPhrase == null || lastSelectedPhrase.phraseId == item.phraseId) return
        val dictId = dictionaryId.value ?: return

        // A missing text becomes an empty string, so both checks below then fail unless the phrase
        // text is empty.
        val lowerCaseSentence = this.sentence?.lowercase(Locale.getDefault()) ?: ""
        val isPhraseEqualWithSentence = lowerCaseSentence
                .trim()
                .stripAccents()
                .equals(lastSelectedPhrase.getDisplayText(isTranslatorEnabled()), true)
        val sentencePredEnd = PhraseFormatter.toLowerNormalized(lowerCaseSentence)
        val lastSelectedPhraseText = (if (isTranslatorEnabled()) lastSelectedPhrase.translation else lastSelectedPhrase.text)
                .stripAccents()!!.lowercase(Locale.getDefault())
        val newSelectedPhraseText = item.text.stripAccents()!!.lowercase(Locale.getDefault())

        // The previous phrase counts only when the typed text ends with it before the part being completed
        val isPhraseEnd = if (sentencePredEnd.isNotBlank() && newSelectedPhraseText.startsWith(sentencePredEnd)) {
            lowerCaseSentence.stripAccents()!!
                    .substring(0, lowerCaseSentence.stripAccents()!!.length - sentencePredEnd.length)
                    .trimEnd().endsWith(lastSelectedPhraseText)
        } else false
        if (isPhraseEqualWithSentence || isPhraseEnd) {
            // Called with the previous phrase id and then the new one.
            hintManager.deleteCount(dictId, lastSelectedPhrase.phraseId, item.phraseId)
        }

    }

    /**
     * Runs after notifyPhraseSelected and before onPhraseSelected clears selectedWordItem, because
     * it compares the text against the previously picked word. It returns early if no word was
     * picked.
     */
    private fun notifyPhraseEdited(item: PhraseViewItem) {
        val lastWord = selectedWordItem.value ?: return
        val dictId = dictionaryId.value ?: return
        val lowerCaseSentence = this.sentence?.lowercase(Locale.getDefault()) ?: ""
        val sentenceWithoutSpecialChars = lowerCaseSentence.removeNonLettersFromEnd()

        // Trailing non-letters such as punctuation are removed before the whole text is compared
        // with the word.
        val isPhraseEqualWithSentence = sentenceWithoutSpecialChars
                .trim()
                .stripAccents()
                .equals(lastWord.getFormattedText(isTranslatorEnabled()), true)

        val sentencePredEnd = PhraseFormatter.toLowerNormalized(lowerCaseSentence)
        val newSelectedPhraseText = item.text.stripAccents()!!.lowercase(Locale.getDefault())
        val lastWordHint = (if (isTranslatorEnabled()) lastWord.translation else lastWord.hint)
                .stripAccents()!!.lowercase(Locale.getDefault())

        // The phrase text is inserted into the lowered text, and all but its last item.text.length
        // characters are kept. The word then counts if that prefix, cleaned, ends with it.
        val postponedSentence = lowerCaseSentence.insertSentence(item.text, item.text, false)
        val prevPostponedSentence = postponedSentence.substring(0, postponedSentence.length - item.text.length)
        // A blank prefix means nothing came before the phrase, so this check is false.
        val isPostponedPhraseEnd = if (prevPostponedSentence.isBlank()) false else PhraseFormatter.cleanSentence(prevPostponedSentence).endsWith(lastWordHint)

        // Same tail test as in notifyPhraseSelected, except trailing non-letters are removed
        // instead of whitespace before matching the word.
        val isPhraseEnd = if (sentencePredEnd.isNotBlank() && newSelectedPhraseText.startsWith(sentencePredEnd)) {
            lowerCaseSentence.stripAccents()!!
                    .substring(0, lowerCaseSentence.stripAccents()!!.length - sentencePredEnd.length)
                    .removeNonLettersFromEnd().stripAccents()!!.endsWith(lastWordHint)
        } else false

        if (isPhraseEqualWithSentence || isPhraseEnd || isPostponedPhraseEnd) {
            hintManager.clearCount(dictId, lastWord.id, item.phraseId)
        }
    }

    /**
     * Compares the text with the selected phrase, not with a previous word, so it does nothing
     * until a phrase has been picked. The new word's hint decides whether the typed tail is being
     * completed.
     */
    private fun notifyWordSelected(item: WordListItem) {
        val lastPhrase = selectedPhrase.value ?: return
        val dictId = dictionaryId.value ?: return
        val lowerCaseSentence = this.sentence?.lowercase(Locale.getDefault()) ?: ""
        val isPhraseEqualWithSentence = lowerCaseSentence
                .trim()
                .stripAccents()
                .equals(lastPhrase.getDisplayText(isTranslatorEnabled()), true)
        val sentencePredEnd = PhraseFormatter.toLowerNormalized(lowerCaseSentence)
        val lastSelectedPhraseText = (if (isTranslatorEnabled()) lastPhrase.translation else lastPhrase.text)
                .stripAccents()!!.lowercase(Locale.getDefault())
        val newItemPhraseText = item.hint.stripAccents()!!.lowercase(Locale.getDefault())

        val isWordToPhraseEnd = if (sentencePredEnd.isNotBlank() && newItemPhraseText.startsWith(sentencePredEnd)) {
            lowerCaseSentence.stripAccents()!!
                    .substring(0, lowerCaseSentence.stripAccents()!!.length - sentencePredEnd.length)
                    .trimEnd().endsWith(lastSelectedPhraseText)
        } else false
        if (isWordToPhraseEnd || isPhraseEqualWithSentence) {
            // Called with the phrase id and then the word id.
            hintManager.resetCount(dictId, lastPhrase.phraseId, item.id)
        }
    }

    /**
     * The new word is stored first. A repeat pick of the same id, or a first pick, skips the
     * comparison.
     */
    private fun notifyWordEdited(item: WordListItem) {
        val lastWord = selectedWordItem.value
        selectedWordItem.value = item
        if (lastWord == null || lastWord.id == item.id) return
        val dictId = dictionaryId.value ?: return
        val lowerCaseSentence = this.sentence?.lowercase(Locale.getDefault()) ?: ""
        val isPhraseEqualWithSentence = lowerCaseSentence
                .trim()
                .stripAccents()
                .equals(lastWord.getFormattedText(isTranslatorEnabled()), true)
        // The tail is the last word of the trimmed text, lowered and without accents, so a
        // trailing space does not empty it.
        val sentencePredStart = lowerCaseSentence.trim().lastWord().stripAccents()!!.lowercase(Locale.getDefault())
        val lastWordText = (if (isTranslatorEnabled()) lastWord.translation else lastWord.hint)
                .stripAccents()!!.lowercase(Locale.getDefault())
        val newItemWordText = item.hint.stripAccents()!!.lowercase(Locale.getDefault())

        // Here the completed part is the last typed word, e.g. "hello wo" with new word "world"
        // checks "hello" (its trailing space dropped) against the previous word.
        val isPhraseEnd = if (sentencePredStart.isNotBlank() && newItemWordText.startsWith(sentencePredStart)) {
            lowerCaseSentence.stripAccents()!!
                    .substring(0, lowerCaseSentence.stripAccents()!!.length - sentencePredStart.length)
                    .trimEnd().endsWith(lastWordText)
        } else false
        if (isPhraseEqualWithSentence || isPhraseEnd) {
            // Called with the previous word id and then the new one.
            hintManager.updateCount(dictId, lastWord.id, item.id)
        }
    }

    private fun showTranslationsForWord(item: WordListItem) {
        val dictId = dictionaryId.value ?: return
        launch(AppDispatchers.io()) {
            // The entity is fetched off the main thread. It is then posted to selectedWord, which
            // the mediator expands into translation rows.
            val wordEntity = hintManager.getWord(dictId, item.id)

            launch(Dispatchers.Main) {
                selectedWord.postValue(wordEntity)
            }
        }
    }

    /**
     * phraseWord is the cleaned whole text and fullSentence the last sentence. Without both a
     * selected word and phraseWord, this falls back to a plain search by fullSentence, or clears
     * the list when that is blank too.
     */
    private fun showWordToPhraseHints(phraseWord: String, dictId: Int, fullSentence: String = "") {
        val word = selectedWordItem.value
        if (phraseWord.isBlank() || word == null) {
            if (fullSentence.isBlank()) {
                updatePhrasesHintList(emptyList())
            } else {
                loadPhrasesHintAsync(fullSentence)
            }
            return
        }

        // Recent entries for the word are used only when its hint or translation contains the
        // cleaned text, ignoring case.
        val isEqualWithSentence = (
                if (isTranslatorEnabled()) word.translation else word.hint
                ).contains(phraseWord, true)

        launch(AppDispatchers.io()) {
            var phrases = if (!isEqualWithSentence) {
                emptyList()
            } else {
                hintManager.getRecentWords(dictId, word.id)
            }

            // Page entries are added only in untranslated mode, keeping those whose accent-free
            // title starts with the last word of fullSentence.
            if (!isTranslatorEnabled()) {
                val existingPhrasesList = hintManager.getWordsPage(word.id) { dictId }
                val newPhrases = existingPhrasesList.filter { it.title.stripAccents()!!.startsWith(fullSentence.lastWord()) }
                phrases += newPhrases
            }

            // When a sentence is present, the collected items go into the search as existing items
            // instead of being posted directly.
            if (fullSentence.isBlank()) {
                updatePhrasesHintList(phrases)
            } else {
                loadPhrasesHintAsync(fullSentence, phrases)
            }
        }
    }

    /**
     * Reads the stored text when the posting coroutine runs, so a text blanked in the meantime
     * still yields an empty list. Items are sorted by HintComparator.
     */
    private fun updatePhrasesHintList(list: List<HintListItem>) {
        launch(Dispatchers.Main) {
            val sentence = this@BaseHintViewModel.sentence
            phraseHints.postValue(
                    if (sentence.isNullOrBlank()) emptyList() else list.sortedWith(HintComparator())
            )
        }
    }

    /**
     * Same blank-text rule as the phrase list, but the word order is kept as loaded.
     */
    private fun updateWordsHintList(list: List<WordListItem>) {
        launch(Dispatchers.Main) {
            val sentence = this@BaseHintViewModel.sentence
            wordHints.postValue(
                    if (sentence.isNullOrBlank()) emptyList() else list
            )
        }
    }

    /**
     * Suspends in the caller's io coroutine. The translator flag is read once, before the search.
     */
    private suspend fun loadWordsHint(sentence: String) {
        val translatorIsEnabled = translatorEnabled.value ?: false

        val wordHints = hintManager.loadWordsHint(sentence, emptyList(), { dictionaryId.value }, translatorIsEnabled)

        updateWordsHintList(wordHints)
    }

    /**
     * setCounter is called first. notifyWordEdited then compares against and replaces the previous
     * word, and notifyWordSelected compares against the selected phrase.
     */
    fun onWordSelected(word: WordListItem) {
        hintManager.setCounter({ dictionaryId.value }, word.id)
        notifyWordEdited(word)
        notifyWordSelected(word)
    }

    fun onSentenceChanged(sentence: String, selectionEnd: Int) {
        updateSentence(sentence, selectionEnd)
    }

    /**
     * The second word is picked after the first, so notifyWordEdited sees blendedItemWith as the
     * previous word of blendedItem.
     */
    fun addBlended(blended: BlendedPhraseItem) {
        onWordSelected(blended.blendedItemWith)
        onWordSelected(blended.blendedItem)
    }

    /**
     * The word selection must be cleared last, because notifyPhraseEdited reads it.
     */
    fun onPhraseSelected(phrase: PhraseViewItem) {
        hintManager.setLimit({ dictionaryId.value }, phrase.phraseId)
        notifyPhraseSelected(phrase)
        notifyPhraseEdited(phrase)
        selectedWordItem.value = null
    }

    fun selectDictionary(dictionaryId: Int) {
        // The translator is turned off when isNotPrePopulated returns false for the id.
        if (!PrePopulatedDictionaries.isNotPrePopulated(dictionaryId)) {
            setTranslatorEnabled(false)
        }
        // All three values are posted, so the new id and the empty lists arrive together on a
        // later main-thread pass.
        this.dictionaryId.postValue(dictionaryId)
        phraseHints.postValue(emptyList())
        wordHints.postValue(emptyList())
    }

    fun saveDictionaryId(dictionaryId: Int) {
        // Writes only the preference; the live id is left unchanged.
        PreferenceKeys.DictionaryId.set(sharedPreferences, dictionaryId)
    }

    fun isFirstRun() = PreferenceKeys.FirstRun.get(sharedPreferences)

    fun getDictionaryItems(): LiveData<List<DictionaryPickListItem>> {
        return dictionaryItems
    }

    fun getDictionaryIdData(): LiveData<Int> {
        return dictionaryId
    }

    fun getPhraseTranslationEnabled(): LiveData<Boolean> {
        return phraseTranslationEnabled
    }

    fun getWordTranslationEnabled(): LiveData<Boolean> {
        return wordTranslationEnabled
    }

    fun getPhrasePredictionEnabled(): LiveData<Boolean> {
        return phrasePredictionEnabled
    }

    fun getPhraseHintItems(): LiveData<List<HintListItem>> {
        return phraseHintItems
    }

    fun getWordPredictionEnabled(): LiveData<Boolean> {
        return wordPredictionEnabled
    }

    fun isTranslatorEnabled(): Boolean {
        return translatorEnabled.value ?: false
    }

    /**
     * JvmName keeps this getter from clashing on the JVM with the isTranslatorEnabled() function
     * above.
     */
    val isTranslatorEnabled: Boolean
        @JvmName("translatorEnabledNow") get() = isTranslatorEnabled()

    fun addBlendedHints(blended: BlendedPhraseItem) = addBlended(blended)

    fun getWordHintsMediator(): MediatorLiveData<List<WordListItem>> {
        return wordHintsMediator
    }

    fun clearSelection() {
        selectedPhrase.value = null
        selectedWordItem.value = null
    }

    /**
     * Unlike clearHintLists, this goes through the posting helpers, so it runs on the main
     * dispatcher.
     */
    fun clearHints() {
        updatePhrasesHintList(emptyList())
        updateWordsHintList(emptyList())
    }

    /**
     * The preference is always written, but the LiveData is set only when the value differs, so
     * observers are not notified for a repeated value. Setting value requires the main thread.
     */
    fun setPhrasePredictionEnabled(enable: Boolean) {
        if (isWall) {
            PreferenceKeys.WallPhrasePrediction.set(sharedPreferences, enable)
        } else {
            PreferenceKeys.PhrasePrediction.set(sharedPreferences, enable)
        }
        if (phrasePredictionEnabled.value != enable) {
            phrasePredictionEnabled.value = enable
        }
    }

    fun setPhraseTranslationEnabled(enable: Boolean) {
        if (isWall) {
            PreferenceKeys.WallPhraseTranslation.set(sharedPreferences, enable)
        } else {
            PreferenceKeys.PhraseTranslation.set(sharedPreferences, enable)
        }
        if (phraseTranslationEnabled.value != enable) {
            phraseTranslationEnabled.value = enable
        }
    }

    fun setWordTranslationEnabled(enable: Boolean) {
        if (isWall) {
            PreferenceKeys.WallWordTranslation.set(sharedPreferences, enable)
        } else {
            PreferenceKeys.WordTranslation.set(sharedPreferences, enable)
        }
        if (wordTranslationEnabled.value != enable) {
            wordTranslationEnabled.value = enable
        }
    }

    fun setWordPredictionEnabled(enable: Boolean) {
        if (isWall) {
            PreferenceKeys.WallWordPrediction.set(sharedPreferences, enable)
        } else {
            PreferenceKeys.WordPrediction.set(sharedPreferences, enable)
        }
        if (wordPredictionEnabled.value != enable) {
            wordPredictionEnabled.value = enable
        }
    }

    /**
     * Setting the flag also triggers translatorObserver, which reloads word hints. Enabling drops
     * blended items from the current phrase list; disabling reruns the phrase update with the
     * cursor at the end of the stored text.
     */
    fun setTranslatorEnabled(enable: Boolean) {
        translatorEnabled.value = enable
        if (enable) {
            val filteredPhraseHints = phraseHints.value?.filterNot { it is BlendedPhraseItem } ?: emptyList()
            updatePhrasesHintList(filteredPhraseHints)
        } else {
            sentence?.let { handlePhraseUpdate(it, it.length) }
        }
    }

    fun clearHintLists() {
        wordHints.postValue(emptyList())
        phraseHints.postValue(emptyList())
    }

    fun setPhrasesAndWordsForTutorial(resources: Resources, clearHints: Boolean = false) {
        // Each row's id is its index in the resource array.
        val phrases = resources.getStringArray(R.array.mocked_tutorial_phrases).mapIndexed { i, phrase ->
            PhraseViewItem(i, "", phrase, 0)
        }
        val words = resources.getStringArray(R.array.mocked_tutorial_words).mapIndexed { i, word ->
            WordListItem(i, word, "", variantsCount = 0)
        }
        // Posted directly, so the blank-text rule of the update helpers does not apply.
        phraseHints.postValue(phrases)
        wordHints.postValue(words)
    }

    fun onWordListItemClick(wordListItem: WordListItem) {
        showTranslationsForWord(wordListItem)
    }

    private fun updateSentence(sentence: String, selectionEnd: Int) {
        // Both fields must be set before the handlers run, because the comparisons and the posting
        // helpers read them.
        this.sentence = sentence
        this.selectionEnd = selectionEnd

        handlePhraseUpdate(sentence, selectionEnd)

        handleWordUpdateAsync(sentence, selectionEnd)
    }

    fun toggleTranslatorEnabled(): Boolean {
        val value = translatorEnabled.value ?: false
        setTranslatorEnabled(!value)
        // Returns the value just set, with a missing flag treated as false before toggling.
        return !value
    }

    fun addUserWord(message: String) {
        // Skipped when no dictionary id is set.
        dictionaryId.value?.let { userWordManager.addWord(message, it) }
    }

    /**
     * Reacts to every id emission, including the one at registration, by reloading the whole
     * dictionary list.
     */
    override fun onChanged(dictionaryId: Int?) {
        loadDictionariesAsync()
    }

    override fun onCleared() {
        super.onCleared()
        // Forever observers are not tied to a lifecycle, so both must be removed here.
        dictionaryId.removeObserver(this)
        translatorEnabled.removeObserver(translatorObserver)
    }
}
