/*
 * Converts bytes to upper-case hex and back, using one shared digit table for both directions.
 */
package com.rennevex.parrotone.util

@SuppressWarnings("MagicNumber")
private val HEX_DIGITS: CharArray = "0123456789ABCDEF".toCharArray()

@SuppressWarnings("MagicNumber")
fun ByteArray.toHex(
    divider: String = ""
): String = buildString {

    forEach {
        val value = it.toInt()
        // Each byte gives two digits, high nibble first, so byte -1 (0xFF) gives "FF". The divider
        // is appended after every byte, including the last.
        append(HEX_DIGITS[(value and 0xf0) ushr 4])
        append(HEX_DIGITS[value and 0x0f])
        append(divider)
    }
}

/**
 * Parses a hex string, two characters per byte, into bytes.
 */
@SuppressWarnings("MagicNumber")
fun String.unHex(): ByteArray {
    val result = ByteArray(length / 2)
    for (index in 0 until length step 2) {
        val high = HEX_DIGITS.indexOf(this[index].uppercaseChar())
        result[index shr 1] =
            ((high shl 4) or HEX_DIGITS.indexOf(this[index + 1].uppercaseChar())).toByte()
    }
    return result
}
