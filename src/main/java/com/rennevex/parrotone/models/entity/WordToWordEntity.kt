/*
 * Mutable data record that pairs two integer ids within a dictionary id, with a counter that
 * starts at zero.
 */
package com.rennevex.parrotone.models.entity

data class WordToWordEntity (var word_id_with_relation:Int,
                             var dictionary_id:Int,
                             var id_related:Int,
                             var counter:Int = 0) {
}
