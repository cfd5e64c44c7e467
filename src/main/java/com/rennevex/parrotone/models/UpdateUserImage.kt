/*
 * Sealed and memberless; its subclasses must share this package and module.
 */
package com.rennevex.parrotone.models

sealed class UpdateUserImage
