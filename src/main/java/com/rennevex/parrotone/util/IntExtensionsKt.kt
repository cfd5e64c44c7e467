package com.rennevex.parrotone.util

// Receiver forms of the DisplayUtilsKt helpers, as the views call them.
infix fun Int.larger(b: Int) = larger(this, b)

infix fun Int.smaller(b: Int) = smaller(this, b)

fun Int.mapRange(outMin: Int, outMax: Int, inMin: Int, inMax: Int) = mapRange(this, outMin, outMax, inMin, inMax)
