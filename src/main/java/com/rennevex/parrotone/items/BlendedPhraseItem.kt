/*
 * Hint item pairing two word items; its identifier joins both ids into one string.
 */
package com.rennevex.parrotone.items

class BlendedPhraseItem(
        val blendedItem: WordListItem,
        val blendedItemWith: WordListItem,
        hint: String,
        index: Int
) : HintListItem(hint, index, 1) {

    override fun getIdentifier(): String = ""+blendedItem.id+blendedItemWith.id
}
