/*
 * Declares what a search screen needs from its host: views, sound and analytics helpers, tutorial
 * and expanded flags, and a BaseHintViewModel. Implementers supply the properties and
 * setSearchText. Every getter has a default body that returns one of those properties, typed as
 * ViewGroup, RecyclerView or ImageView.
 */
package com.rennevex.parrotone.conversation

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.rennevex.parrotone.notifications.ServiceCallbacks
import com.rennevex.parrotone.notifications.SoundManager
import com.rennevex.parrotone.views.MemorySafeRecyclerView
import com.rennevex.parrotone.views.ParrotEditText

interface SearchViewHost {

    val soundManager: SoundManager
    val analyticsManager: ServiceCallbacks
    val container: ConstraintLayout
    val dictionaryPickContainer: ConstraintLayout
    val dictionaryList: MemorySafeRecyclerView
    val secondListView: MemorySafeRecyclerView
    val hintList: MemorySafeRecyclerView
    val dictionaryButton: ImageView
    val backdropView: View
    val languageButton: ImageView
    val inputView: ParrotEditText
    val settingsButton: ImageView
    val isTutorial: Boolean
    val isExpanded: Boolean
    val parrotTranslator: BaseHintViewModel

    fun setSearchText(text: String)

    fun getSearchField(): ParrotEditText = inputView

    fun getHeaderContainer(): ViewGroup = dictionaryPickContainer

    fun getRecyclerView(): RecyclerView = dictionaryList

    fun getHeaderList(): RecyclerView = secondListView

    fun getSecondaryList(): RecyclerView = hintList

    fun getHintViewModel(): BaseHintViewModel = parrotTranslator

    /**
     * Getter and property names differ: getImageView returns dictionaryButton, getSoundButton
     * returns languageButton and getSendButton returns settingsButton, so an override must keep
     * these pairs or callers receive a different view.
     */
    fun getImageView(): ImageView = dictionaryButton

    fun getSoundButton(): ImageView = languageButton

    fun getSendButton(): ImageView = settingsButton
}
