/*
 * Image update outcome: nullable avatar, a list of deleted Ints and new images.
 */
package com.rennevex.parrotone.models

data class UpdateUserImageResult (
        val avatar : Image?,
        val deleted : List<Int>,
        val new : List<Image>
)
