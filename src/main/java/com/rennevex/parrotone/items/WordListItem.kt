/*
 * List row for one word variant, built either directly or from a WordEntity at a chosen
 * translation index. getText switches between the hint and the translation, and getFormattedText
 * returns the same text with accents stripped.
 */
package com.rennevex.parrotone.items

import com.rennevex.parrotone.contacts.adapter.BaseListItem
import com.rennevex.parrotone.models.entity.WordEntity
import com.rennevex.parrotone.util.stripAccents

/**
 * variantsCount is the number of translations, so an entity with 3 translations gives 3 whatever
 * index was picked.
 */
data class WordListItem(
    val id: Int,
    val hint: String,
    val translation: String,
    val keyword: String = "",
    val showingMode: TranslationMode = TranslationMode.NORMAL,
    val variantsCount: Int
) : BaseListItem() {

    /**
     * Takes the first variant, index 0, in NORMAL mode.
     */
    constructor(wordEntity: WordEntity) : this(wordEntity, 0)

    // Falls back to an empty text when the entity has no variant at this index
    constructor(
        wordEntity: WordEntity,
        index: Int,
        showingMode: TranslationMode = TranslationMode.NORMAL
    ) : this(
        id = wordEntity.word_id,
        hint = wordEntity.hint,
        translation = if (wordEntity.translations.size > index) wordEntity.translations[index] else "",
        keyword = if (wordEntity.keywords.size > index) wordEntity.keywords[index] else "",
        showingMode = showingMode,
        variantsCount = wordEntity.translations.size
    )

    /**
     * Identity is the hint alone, so rows built from one entity at different indexes share an
     * identifier.
     */
    override fun getIdentifier(): Any = hint

    /**
     * Hint mode shows the translation and otherwise the hint: hint "chat" with translation "cat"
     * gives "cat" for true and "chat" for false.
     */
    fun getText(hintMode: Boolean) = if (hintMode) translation else hint

    fun getFormattedText(hintMode: Boolean) = getText(hintMode).stripAccents()
}
