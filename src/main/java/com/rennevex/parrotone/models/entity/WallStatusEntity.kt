/*
 * Mutable data record holding a timestamp, a status string and a token string.
 */
package com.rennevex.parrotone.models.entity

data class WallStatusEntity(var timestamp:Long, var status:String, var userToken:String) {
}
