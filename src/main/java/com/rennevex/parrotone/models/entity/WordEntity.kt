/*
 * Mutable data record for a word that holds its ids, hint, normalized text, gender code, counter
 * and two string lists.
 */
package com.rennevex.parrotone.models.entity

import java.util.ArrayList

/**
 * The generated equals and hashCode include both lists and every var field, so changing any of
 * them after storing the object as a set or map key breaks later lookups.
 */
data class WordEntity(var word_id:Int,
                      var dictionary_id:Int,
                      var hint:String,
                      var translations:ArrayList<String>,
                      var keywords:ArrayList<String>,
                      var normalized:String,
                      var gender:Int,
var counter:Int = 0){
}
