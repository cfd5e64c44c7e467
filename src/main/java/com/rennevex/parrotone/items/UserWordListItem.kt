/*
 * Wraps a user word's id and text as a list row, built either directly or from a UserWordEntity.
 * The id serves as the row identity, and equality also compares the word text.
 */
package com.rennevex.parrotone.items

import com.rennevex.parrotone.contacts.adapter.ListItem
import com.rennevex.parrotone.models.entity.UserWordEntity

class UserWordListItem(val id: Int, val word: String) : ListItem {

    /**
     * Uses the entity's wordId as the id and its hint as the shown word.
     */
    constructor(item: UserWordEntity) : this(item.wordId, item.hint)

    override fun getIdentifier(): Int = id

    override fun toString(): String {
        return "UserWordListItem(id=$id, word=$word)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserWordListItem) return false

        if (id != other.id) return false
        if (word != other.word) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id
        result = 31 * result + word.hashCode()
        return result
    }
}
