/*
 * UpdateUserImage subtype holding only an Int id, which equality compares.
 */
package com.rennevex.parrotone.models

data class DeleteImage(val id: Int) : UpdateUserImage()
