package com.rennevex.parrotone.ui.sign.gender

/**
 * The sign-up fragments' name for the gender choice.
 */
typealias Gender = SignUpGender
