/*
 * Runs a conversation input panel with three lists: words in headerList, phrase hints in
 * secondaryList and dictionary choices in messagesList. An entry can be chosen by tap or by moving
 * the adapters' selected positions with selectNext/selectPrevious and then calling
 * insertSelectedWord/insertSelectedPhrase. The choice is reported to viewModel and written into
 * editText, with its translation when viewModel.isTranslatorEnabled is true and without it
 * otherwise. Edits made in editText flow back to viewModel through inputCallback. Several
 * interface overrides near the end only forward to other members of this class.
 */
package com.rennevex.parrotone.conversation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.res.ColorStateList
import android.view.View.VISIBLE
import androidx.appcompat.app.AlertDialog
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import com.rennevex.parrotone.PrePopulatedDictionaries
import com.rennevex.parrotone.items.BlendedPhraseItem
import com.rennevex.parrotone.items.DictionaryPickAdapter
import com.rennevex.parrotone.items.DictionaryPickAdapter.ItemClickListener
import com.rennevex.parrotone.items.DictionaryPickListItem
import com.rennevex.parrotone.items.HintListItem
import com.rennevex.parrotone.items.PhraseHintAdapter
import com.rennevex.parrotone.items.PhraseHintAdapter.PhraseHintListener
import com.rennevex.parrotone.items.PhraseViewItem
import com.rennevex.parrotone.items.TranslationMode
import com.rennevex.parrotone.items.WordListAdapter
import com.rennevex.parrotone.items.WordListAdapter.WordListListener
import com.rennevex.parrotone.items.WordListItem
import com.rennevex.parrotone.util.dispatch
import com.rennevex.parrotone.util.getColorFromAttr
import com.rennevex.parrotone.util.hide
import com.rennevex.parrotone.util.setOnClick
import com.rennevex.parrotone.util.setVisible
import com.rennevex.parrotone.util.show
import com.rennevex.parrotone.util.showCheckBoxDialog
import com.rennevex.parrotone.views.PageListener
import com.hachi.parrotone.R
import androidx.core.view.ViewCompat
import androidx.transition.TransitionManager

/**
 * reversed is passed to both the word and phrase adapters; readOnly is checked only by the three
 * tap handlers, so keyboard-style insertion through insertSelectedWord/insertSelectedPhrase still
 * writes text.
 */
class ConversationPanel(reversed: Boolean, private val readOnly: Boolean, listener: SearchViewHost) : InputPresenter
	(listener) {
	private val wordAdapter: WordListAdapter = WordListAdapter(object : WordListListener {
		override fun onWordClick(item: WordListItem) {
			if (readOnly) {
				return
			}
			// Words with several variants go to the translator instead of straight into the text
			val useTranslation = viewModel?.isTranslatorEnabled == true
				&& item.variantsCount > 1
				&& item.showingMode === TranslationMode.NORMAL

			// Called before the branch, so viewModel is told of the selection on both the
			// translator path and the direct-insert path.
			viewModel?.onWordSelected(item)

			if (useTranslation) {
				viewModel?.onWordListItemClick(item)
			} else {
				// Sound is stopped only when the word is inserted directly, not when it goes to
				// the translator.
				soundManager?.stop()
				insertWord(item)
			}
		}
	}, reversed)

	private val phraseAdapter: PhraseHintAdapter = PhraseHintAdapter(object : PhraseHintListener {
		override fun onPhraseClick(item: BlendedPhraseItem) {
			if (readOnly) {
				return
			}
			// The blended hints are added to viewModel before the text is inserted.
			viewModel?.addBlendedHints(item)
			soundManager?.stop()
			insertTextItem(item)
		}

		override fun onHintClick(item: PhraseViewItem) {
			if (readOnly) {
				return
			}
			viewModel?.onPhraseSelected(item)
			soundManager?.stop()
			insertSpan(item)
		}
	}, reversed)

	private val inputCallback: PageListener = object : PageListener {
		override fun showPage(data: String, position: Int) {
			viewModel?.onSentenceChanged(data, position)
		}

		override fun hideProgress() {
			viewModel?.clearHints()
		}

		override fun showError(message: String) {
			// An error message is treated as the new sentence with the cursor at its end, e.g.
			// "abc" is reported with position 3.
			viewModel?.onSentenceChanged(message, message.length)
		}

		override fun clear() {
			viewModel?.onSentenceChanged("", 0)
		}

		override fun showTitle(title: String) {
			// Forwards the title to the host view through listenerRef.
			listenerRef.dispatch { setSearchText(title) }
		}
	}

	private val dictionaryAdapter: DictionaryPickAdapter = DictionaryPickAdapter(object : ItemClickListener {
		override fun onItemClick(id: Int) {
			// The condition is a double negative: for a pre-populated id the toggle is tinted and
			// hidden, for any other id it is shown. The panel then closes and the id is saved
			// after it is selected.
			if (!PrePopulatedDictionaries.isNotPrePopulated(id)) {
				tintToggleIcon()
			} else {
				toggle?.show()
			}
			viewModel?.selectDictionary(id)
			hide()
			viewModel?.saveDictionaryId(id)
		}
	})

	private val currentItem: HintListItem?
		get() = phraseAdapter.selectedItem


	// When the translator is enabled, editText is left unchanged and only the analytics view's
	// visibility is updated.
	private fun insertTextItem(item: BlendedPhraseItem) {
		val online = viewModel?.isTranslatorEnabled == true
		analytics?.setVisible(online)
		if (!online) {
			editText?.replaceWithTranslation(item)
		}
	}

	private fun insertSpan(span: PhraseViewItem) {
		if (viewModel?.isTranslatorEnabled == true) {
			editText?.insertPhrase(span.phrase, span.translation)
			analytics?.setOnline(true)
		} else {
			editText?.insertPhrase(span.phrase)
			analytics?.setOnline(false)
		}
	}

	private fun insertWord(span: WordListItem) {
		if (viewModel?.isTranslatorEnabled == true) {
			editText?.insertWord(span.hint, span.translation)
			analytics?.setMuted(true)
		} else {
			editText?.insertWord(span.hint)
			analytics?.setMuted(false)
		}
	}

	private fun tintToggleIcon() {
		toggle?.let {
			it.hide()
			// The tint colour comes from the icons_buttons_textfields theme attribute of the
			// toggle's context.
			ImageViewCompat.setImageTintList(it, ColorStateList.valueOf(it.context.getColorFromAttr(R.attr
				.icons_buttons_textfields)))
		}

	}


	private val currentWord: WordListItem?
		get() = wordAdapter.selectedItem

	override fun setInputEnabled(value: Boolean) {
		editText?.setEnterEnabled(value)
	}

	// Current visibility is compared first, so a transition starts only on a real change, and
	// repeated calls with the same value do nothing.
	override fun setPanelVisible(value: Boolean) {
		rootContainer?.let {
			secondaryList?.let { secondaryList ->
				val visible = secondaryList.visibility == VISIBLE
				if (value && !visible) {
					TransitionManager.beginDelayedTransition(it, transition)
					secondaryList.show()
				} else if (!value && visible) {
					TransitionManager.beginDelayedTransition(it, transition)
					secondaryList.hide()
				}

			}
		}
	}

	override fun setSpaceEnabled(value: Boolean) {
		editText?.setSpaceEnabled(value)
	}


	override fun attachListeners() {
		editText?.setListener(inputCallback)
		// Keeps the selected word in view whenever new items are inserted into the list.
		wordAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
			override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
				super.onItemRangeInserted(positionStart, itemCount)
				headerList?.scrollToPosition(wordAdapter.getSelectedPosition())
			}
		})
		phraseAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
			override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
				super.onItemRangeInserted(positionStart, itemCount)
				secondaryList?.scrollToPosition(phraseAdapter.getSelectedPosition())
			}
		})
		customView?.setOnClick { hide() }
	}

	override fun setupAdapters() {
		headerList?.adapter = wordAdapter
		secondaryList?.adapter = phraseAdapter
		// hide() is posted to the container instead of being run here; hide() slides the container
		// down by its own height.
		container?.post {
			hide()
		}
		messagesList?.adapter = dictionaryAdapter
		// Falls back to dictionary id 1 when viewModel or its dictionaryId value is absent.
		toggle?.setVisible(PrePopulatedDictionaries.isNotPrePopulated(viewModel?.dictionaryId?.value ?: 1))
	}

	// setListener(null) clears the end listener set by hide(), so a hide animation still in
	// progress cannot hide the views again after they are shown.
	override fun animateIn() {
		customView?.run {
			show()
			animate().alpha(1f).setListener(null)
		}
		container?.run {
			show()
			animate().translationY(0f).setListener(null)
		}
	}

	override fun showSettingsDialog() {
		rootContainer?.context?.let { context ->
			viewModel?.run {
				editText?.hideKeyboard()
				// Entries are added in a fixed order, and the callback reads the results by index
				// in that same order. Prediction options default to false and translation options
				// to true when their value is null.
				val list = mutableListOf<Pair<String, Boolean>>()
				val title = context.getString(R.string.conversation_settings_dialog_title)
				list.add(
					Pair(
						context.getString(R.string.conversation_settings_dialog_space),
						getWordPredictionEnabled().value
							?: false
					)
				)
				list.add(
					Pair(
						context.getString(R.string.conversation_settings_dialog_enter),
						getPhrasePredictionEnabled().value ?: false
					)
				)
				list.add(
					Pair(
						context.getString(R.string.conversation_settings_dialog_word_hint),
						getWordTranslationEnabled().value
							?: true
					)
				)
				list.add(
					Pair(
						context.getString(R.string.conversation_settings_dialog_phrase_hint),
						getPhraseTranslationEnabled().value ?: true
					)
				)
				val positive = context.getString(R.string.conversation_settings_dialog_positive)
				val negative = context.getString(R.string.conversation_settings_dialog_negative)
				// results[0] to results[3] map back to word prediction, phrase prediction, word
				// translation and phrase translation, matching the order the list was built in.
				context.showCheckBoxDialog(
					title,
					list,
					positive,
					negative,
					{ alertDialog: AlertDialog, results: List<Pair<Int, Boolean>> ->
						setWordPredictionEnabled(results[0].second)
						setPhrasePredictionEnabled(results[1].second)
						setWordTranslationEnabled(results[2].second)
						setPhraseTranslationEnabled(results[3].second)
						alertDialog.dismiss()
					})
			}
		}
	}

	override fun isEnabledForInput(): Boolean = true

	// Each override from here to onInputCleared has no logic of its own and only forwards to
	// another member of this class.
	override fun hideAllViews() = setupAdapters()
	override fun resetViews() = attachListeners()
	override fun setEnterEnabled(enabled: Boolean) = setPanelVisible(enabled)
	override fun setConversationItems(items: List<HintListItem>) = submitPhrases(items)
	override fun setMediaItems(items: List<WordListItem>) = submitWords(items)
	override fun setSuggestions(items: List<DictionaryPickListItem>) = submitDictionaries(items)
	override fun setLoading(loading: Boolean?) = onPanelStateChanged(loading)
	override fun setShown(shown: Boolean) = setNestedScrollingEnabled(shown)
	override fun isComposing(): Boolean = isEnabledForInput()
	override fun isPanelOpen(): Boolean = isVisible()
	override fun onInputReset() = hide()
	override fun onPanelOpened() = animateIn()
	override fun clearText() = showSettingsDialog()
	override fun onTypingStarted() = insertSelectedPhrase()
	override fun onInputFocused() = insertSelectedWord()
	override fun onPanelClosed() = selectNext()
	override fun onInputCleared() = selectPrevious()

	override fun submitDictionaries(items: List<DictionaryPickListItem>) {
		dictionaryAdapter.setItems(items)
	}

	override fun submitPhrases(items: List<HintListItem>) {
		secondaryList?.run {
			// While the list is animating, the item animator is removed so the new list is applied
			// without animation. A new DefaultItemAnimator is then installed, which replaces any
			// animator set earlier.
			if (this.isAnimating) {
				this.itemAnimator = null
				phraseAdapter.submitList(items)
				this.itemAnimator = DefaultItemAnimator()
			} else {
				phraseAdapter.submitList(items)
			}
		}

	}

	override fun submitWords(items: List<WordListItem>) {
		headerList?.run {
			if (this.isAnimating) {
				this.itemAnimator = null
				wordAdapter.submitList(items)
				this.itemAnimator = DefaultItemAnimator()
			} else {
				wordAdapter.submitList(items)
			}
		}

	}

	// false hides the phrase list. true or null shows it only if the host reports isExpanded;
	// otherwise nothing changes.
	override fun onPanelStateChanged(expandIfNecessary: Boolean?) {
		rootContainer?.let {
			secondaryList?.run {
				if (expandIfNecessary == false) {
					TransitionManager.beginDelayedTransition(it, transition)
					this.hide()
				} else {
					if (listenerRef.get()?.isExpanded == true) {
						TransitionManager.beginDelayedTransition(it, transition)
						this.show()
					}
				}

			}
		}
	}

	override fun setNestedScrollingEnabled(enabled: Boolean) {
		headerList?.let {
			ViewCompat.setNestedScrollingEnabled(it, enabled)

		}
	}

	// Fades customView to alpha 0 and slides container down by its height. Both views are marked
	// hidden only in onAnimationEnd, so isVisible stays true until the slide finishes.
	override fun hide() {
		customView?.let { view ->
			view.animate().alpha(0f).setListener(object : AnimatorListenerAdapter() {
				override fun onAnimationEnd(animator: Animator) {
					view.hide()
				}
			})
		}
		container?.run {
			animate().translationY(height.toFloat()).setListener(object : AnimatorListenerAdapter() {
				override fun onAnimationEnd(animator: Animator) {
					this@run.hide()
				}
			})
		}

	}

	// Releases the sound manager and then inserts according to the selected item's type. A null
	// selection or any other HintListItem subtype does nothing.
	override fun insertSelectedPhrase() {
		soundManager?.release()
		val current = currentItem
		when (current) {
			is PhraseViewItem -> insertSpan(current)
			is BlendedPhraseItem -> insertTextItem(current)
			else -> {}
		}
	}

	override fun insertSelectedWord() {
		soundManager?.release()
		// Does nothing when no word is selected.
		currentWord?.let { insertWord(it) }
	}

	// Only the container's visibility counts; customView is not checked.
	override fun isVisible(): Boolean = container?.visibility == VISIBLE

	// Both lists advance together by one, e.g. word 2→3 and phrase 0→1, and each list is scrolled
	// to its new selection. Limits on the position are left to the adapters.
	override fun selectNext() {
		soundManager?.playClick()
		wordAdapter.setSelectedPosition(wordAdapter.getSelectedPosition() + 1)
		headerList?.scrollToPosition(wordAdapter.getSelectedPosition())
		phraseAdapter.setSelectedPosition(phraseAdapter.getSelectedPosition() + 1)
		secondaryList?.scrollToPosition(phraseAdapter.getSelectedPosition())
	}

	// Mirrors selectNext, stepping both selections back by one, e.g. word 3→2.
	override fun selectPrevious() {
		soundManager?.playClick()
		wordAdapter.setSelectedPosition(wordAdapter.getSelectedPosition() - 1)
		headerList?.scrollToPosition(wordAdapter.getSelectedPosition())
		phraseAdapter.setSelectedPosition(phraseAdapter.getSelectedPosition() - 1)
		secondaryList?.scrollToPosition(phraseAdapter.getSelectedPosition())
	}
}
