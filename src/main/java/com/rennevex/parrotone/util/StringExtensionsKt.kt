package com.rennevex.parrotone.util

import java.text.Normalizer

/**
 * Drops diacritics, keeping spaces and case: "Zażółć gęś" becomes "Zazolc ges".
 */
fun String.stripAccents(): String =
    Normalizer.normalize(this, Normalizer.Form.NFD)
        .replace("\\p{Mn}+".toRegex(), "")
        .replace("ł", "l")
        .replace("Ł", "L")

/**
 * Null when extractLinks returns no link at all.
 */
fun String.findFirstLink(): String? = extractLinks().firstOrNull()
