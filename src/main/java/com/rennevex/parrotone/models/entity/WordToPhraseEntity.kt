/*
 * Mutable data record that links two integer ids within a dictionary id; counter defaults to zero
 * when omitted.
 */
package com.rennevex.parrotone.models.entity

data class WordToPhraseEntity (var word_id_with_relation:Int,
                               var dictionary_id:Int,
                               var id_related:Int,
                               var counter:Int = 0) {
}
