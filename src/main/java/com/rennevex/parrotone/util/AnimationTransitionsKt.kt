/*
 * Sets the four navigation animation slots so forward and back moves slide in opposite directions,
 * and the two functions mirror each other.
 */
package com.rennevex.parrotone.util

import androidx.navigation.AnimBuilder
import com.hachi.parrotone.R

fun AnimBuilder.applyLeftToRightTransition() {
    enter = R.anim.slide_in_right
    exit = R.anim.slide_out_left
    popEnter = R.anim.slide_in_left
    popExit = R.anim.slide_out_right
}

fun AnimBuilder.applyRightToLeftTransition() {
    enter = R.anim.slide_in_left
    exit = R.anim.slide_out_right
    popEnter = R.anim.slide_in_right
    popExit = R.anim.slide_out_left
}
