/*
 * Hint list item for one phrase, built directly or from a PhraseEntity, keyed by phraseId and able
 * to give either its title or its translation.
 */
package com.rennevex.parrotone.items

import com.rennevex.parrotone.models.entity.PhraseEntity
import com.rennevex.parrotone.util.stripAccents

class PhraseViewItem(val phraseId: Int,
                     val translation: String,
                     title: String,
                     counter: Int): HintListItem(title, counter) {

    /**
     * The entity's hint becomes the title.
     */
    constructor(phraseEntity: PhraseEntity): this(
            phraseEntity.phrase_id,
            phraseEntity.translation,
            phraseEntity.hint,
            phraseEntity.counter
    )

    override fun getIdentifier(): Any {
        return phraseId
    }

    /**
     * text and phrase both return the same title.
     */
    val text: String
        get() = title

    val phrase: String
        get() = title

    fun pickText(useTranslation: Boolean): String {
        return if (useTranslation) translation else title
    }

    /**
     * Same choice as pickText, passed through stripAccents.
     */
    fun getDisplayText(useTranslation: Boolean): String {
        return pickText(useTranslation).stripAccents()
    }
}
