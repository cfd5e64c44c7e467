/*
 * Maps each UserWord to a WordEntity in the same order. Both list fields are left empty, an
 * accent-stripped copy of the word is added, and the gender is set to WordGender.ALL.
 */
package com.rennevex.parrotone.utils.extensions

import com.rennevex.parrotone.models.UserWord
import com.rennevex.parrotone.models.entity.WordEntity
import com.rennevex.parrotone.notifications.WordGender
import com.rennevex.parrotone.util.stripAccents

/**
 * The user's words from the server as dictionary rows, the way UserWordManagerImpl stores the
 * words typed on this device.
 */
fun List<UserWord>.toEntity(): List<WordEntity> = map {
    WordEntity(it.id, it.dictionaryId, it.word, ArrayList(), ArrayList(), it.word.stripAccents(), WordGender.ALL.value)
}
