package com.rennevex.parrotone.ui.sign.form

import com.rennevex.parrotone.ui.sign.fragments.SignResultCallback

/**
 * The host of a sign form page, told whether the page's input is valid.
 */
typealias FragmentValidationListener = SignResultCallback
