package com.rennevex.parrotone.ui.sign.sms.pin

/**
 * The SMS code page's names for the pin cell state and for the host the page reports to.
 */
typealias PinState = com.rennevex.parrotone.ui.sign.fragments.pin.PinState
/**
 * The same type as fragments.pin.PinView under this package's name.
 */
typealias PinView = com.rennevex.parrotone.ui.sign.fragments.pin.PinView
