/*
 * Mutable data record whose wordId and createDate default to zero when they are not passed.
 */
package com.rennevex.parrotone.models.entity

data class UserWordEntity(
    var wordId:Int = 0,
    var dictionaryId:Int,
    var hint:String,
    var createDate:Long = 0
)
