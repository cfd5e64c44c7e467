/*
 * The two Backdrop panel positions; setStartState picks one by ordinal.
 */
package com.rennevex.parrotone.views

enum class BackdropState(id: Int) {
    EXPANDED(0), COLLAPSED(1)
}
