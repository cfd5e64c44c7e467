/*
 * Describes one choice in a dictionary picker: an id, a string resource for its name, and whether
 * it is picked. The extra getters return the same three values under other names.
 */
package com.rennevex.parrotone.items

import androidx.annotation.StringRes
import com.rennevex.parrotone.PrePopulatedDictionaries
import com.rennevex.parrotone.contacts.adapter.ListItem
import com.rennevex.parrotone.models.entity.DictionaryEntity

data class DictionaryPickListItem(
  val id: Int,
  @StringRes val name: Int,
  val isSelected: Boolean
) : ListItem {
  /**
   * Builds the item from a stored dictionary. The name resource is looked up by dictionary_id, and
   * the item is selected only when that id equals selectedDictionary.
   */
  constructor(
    dictionary: DictionaryEntity,
    selectedDictionary: Int
  ) : this(dictionary.dictionary_id, PrePopulatedDictionaries.getDictionaryNameRes(dictionary.dictionary_id),
    dictionary.dictionary_id == selectedDictionary)

  override fun getIdentifier(): Int = id

  val dictionaryId: Int
    get() = id

  val nameId: Int
    get() = name

  val selected: Boolean
    get() = isSelected
}
