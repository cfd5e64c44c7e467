/*
 * Merges new text into existing text and offers small string helpers; every function is a pure
 * extension on String with no shared state. insertSentence and insertWord decide whether to append
 * the new text or replace the tail it contains. isNewSentence decides capitalization.
 * lastSentence, lastWord and the punctuation-index helpers locate the replaceable tail.
 * isSameOrContain compares after normalize strips accents, spaces and case. The remaining
 * functions handle spacing, conversation names and URL extraction on their own.
 */
package com.rennevex.parrotone.util

import android.util.Patterns
import java.text.Normalizer
import java.util.regex.Pattern

// Appends a sentence to the text or replaces the last sentence
// if the same sentence is being added
fun String.insertSentence(
    sentence: String,
    sentenceToInsert: String = sentence,
    addTrailingSpace: Boolean = true
): String {
    var text = this

    // When the text is blank or ends with . ? or !, the sentence is appended capitalized after one
    // separating space, with no replacement attempt.
    if (isNewSentence()) {
        //new sentence in text, adding it
        text = when {
            text.isBlank() -> ""
            text.endsWith(" ") -> text
            text.isNotBlank() -> "$text "
            else -> text
        }
        text += sentenceToInsert.capitalize()
        return if (addTrailingSpace) "$text " else text
    }

    val lastSentence = text.lastSentence()
    // Example: for "Hello. how are" with sentence "how are you", lastSentence is "how are", and
    // "howareyou" contains "howare". The tail from index 6 is cut, and because "Hello. " is a new
    // sentence the result is "Hello. How are you ". Without a trailing space, the cut instead
    // counts lastSentence.length back from the trimmed end.
    if (sentence.isSameOrContain(lastSentence)) {
        // same sentence, replace last sentence in text
        var textWithoutLastSentence = text.replaceRange(
            if (addTrailingSpace) text.lastSentenceIndex() else text.trimEnd().length - lastSentence.length,
            text.length, ""
        )

        // The cut leaves either punctuation or a space before the insertion point; this ensures
        // exactly one separator.
        if (!textWithoutLastSentence.endsWith(" ") && textWithoutLastSentence.isNotEmpty()) {
            textWithoutLastSentence = "$textWithoutLastSentence "
        }
        text = textWithoutLastSentence + if (textWithoutLastSentence.isNewSentence()) sentenceToInsert.capitalize() else sentenceToInsert
        // Trimming here and re-adding one space at the final return keeps the trailing whitespace
        // to a single space.
        if (addTrailingSpace) {
            text = text.trim()
        }
    } else {
        //sentence continues after punctuation, adding it
        var index = text.indexAfterPunctuation()
        // The text is then searched clause by clause: index sits just after the first comma,
        // colon, hyphen or quote, and the trimmed remainder after it is the first candidate tail.
        var potentialSentenceAfterPunctuation = text.substringAfterPunctuation()

        // With no such punctuation, the sentence continues the current one, so it is appended
        // lowercased.
        if (index == -1) {
            text = when {
                text.isBlank() -> ""
                text.endsWith(" ") -> text
                text.isNotBlank() -> "$text "
                else -> text
            }
            text += sentenceToInsert.decapitalize()
            return if (addTrailingSpace) "$text " else text
        } else {
            // The first candidate contained in the new sentence is replaced from its punctuation
            // to the end, so earlier clauses are preferred over later ones.
            while ((index != -1) && (index < text.length)) {
                if (sentence.isSameOrContain(potentialSentenceAfterPunctuation)) {
                    var textWithoutLastSentence = text.replaceRange(index, text.length, "")
                    text = if (textWithoutLastSentence.endsWith(" ")) {
                        textWithoutLastSentence
                    } else {
                        "$textWithoutLastSentence "
                    } + sentenceToInsert.decapitalize()

                    if (addTrailingSpace) {
                        text = text.trim()
                    }

                    return if (addTrailingSpace) "$text " else text
                } else {
                    // newIndex is relative to the remainder, so it is added to the absolute index;
                    // for "a, b, c" index 2 leaves " b, c", whose 3 moves index to 5 and the
                    // candidate to "c".
                    val potentialSentenceAfterIndex = text.substring(index)
                    val newIndex = potentialSentenceAfterIndex.indexAfterPunctuation()
                    if ((newIndex != -1) && (potentialSentenceAfterIndex.indexAfterPunctuation() < potentialSentenceAfterIndex.length)) {
                        index += newIndex
                        potentialSentenceAfterPunctuation =
                            potentialSentenceAfterIndex.substringAfterPunctuation()
                    } else {
                        // No later clause matched, so the lowercased sentence is appended after
                        // one space.
                        text = when {
                            text.isBlank() -> ""
                            text.endsWith(" ") -> text
                            text.isNotBlank() -> "$text "
                            else -> text
                        }
                        text = if (addTrailingSpace && !text.endsWith(" ")) {
                            "$text "
                        } else {
                            text
                        } + sentenceToInsert.decapitalize()

                        return if (addTrailingSpace) {
                            "$text "
                        } else {
                            text
                        }
                    }
                }
            }
        }

    }
    // Reached only from the branch that replaced the last sentence.
    return if (addTrailingSpace) "$text " else text
}

// inserts the phrase in the center of the text according to the cursor
// index and returns pair of the new text and new index,
// index after insertion is needed to to locate the cursor
fun String.insertWord(
    word: String,
    wordToInsert: String,
    addTrailingSpace: Boolean,
    index: Int,
): Pair<String, Int> {
    // A blank insertion leaves both text and cursor unchanged.
    if (wordToInsert.trim().isEmpty()) {
        return Pair(this, index)
    }
    val textBeforeIndex = substring(0, index)
    var text = textBeforeIndex
    // Letters right after the cursor belong to the word being edited and are dropped; for "apple
    // juice" with the cursor after "ap", the rest kept is " juice".
    var remainingText = substring(index).removeLeadingLetters()

    if (text.isNewSentence()) {
        //new sentence in text, adding the word
        text = when {
            text.isBlank() -> ""
            text.endsWith(" ") -> text
            text.isNotBlank() -> "$text "
            else -> text
        }
        text += wordToInsert.capitalize()
        // A space is added only when isEndingWithWord holds for the rest of the text.
        if (addTrailingSpace && remainingText.isEndingWithWord()) {
            text += " "
        }
        // The returned index counts the prefix, the inserted word and any added space, so the
        // cursor lands right after the insertion.
        return Pair(text + remainingText, text.length)
    }

    val lastWord = text.lastWord()
    if (word.isSameOrContain(lastWord) && lastWord.isNotBlank()) {
        // same word, replace last word in text
        var textWithoutLastWord = text.replaceRange(
            text.lastWordIndex(),
            text.length, ""
        )
        text = textWithoutLastWord + if (textWithoutLastWord.isNewSentence()) {
            wordToInsert.capitalize()
        } else {
            wordToInsert
        }
        if (addTrailingSpace) {
            text = text.trim()
        }
    } else {
        //new word in text, adding it
        text = when {
            text.isBlank() -> ""
            text.endsWith(" ") -> text
            text.isNotBlank() -> "$text "
            else -> text
        } + wordToInsert
    }

    if (addTrailingSpace && remainingText.isEndingWithWord()) {
        text += " "
    }

    return Pair(text + remainingText, text.length)
}

fun String.fixSpaces(): String {
    // Drops any whitespace run directly before . , ! : or ?; the lookahead keeps the mark itself,
    // so "Hi , there !" becomes "Hi, there!".
    val pattern = Pattern.compile("\\s+(?=[.,!:?])")
    return replace(pattern.toRegex(), "")
}

/**
 * Splits on exactly ", ", drops every element equal to exclude and rejoins with a bare comma. "a,
 * b, c" minus "b" gives "a,c", and an absent exclude still loses the spaces.
 */
fun String.getConversationName(exclude: String): String {
    // Split the list by comma and space
    val elements = split(", ")

    // Remove the specified value
    val filteredElements = elements.filter { it != exclude }

    // Join the remaining elements with a comma
    return filteredElements.foldIndexed("") { index, acc, element ->
        "$acc${element}${if (filteredElements.size - 1 > index) "," else ""}"
    }

}

// Index right after the first comma, colon, hyphen or quote, or -1 if there is none
fun String.indexAfterPunctuation(): Int {
    // A missing character maps to Int.MAX_VALUE so it is never the smallest.
    val commaIndex = indexOf(',').takeIf { it != -1 } ?: Int.MAX_VALUE
    val colonIndex = indexOf(':').takeIf { it != -1 } ?: Int.MAX_VALUE
    val hyphenIndex = indexOf('-').takeIf { it != -1 } ?: Int.MAX_VALUE
    val quoteIndex = indexOf('"').takeIf { it != -1 } ?: Int.MAX_VALUE

    val index = smaller(
        smaller(
            smaller(commaIndex, colonIndex),
            hyphenIndex
        ),
        quoteIndex
    ) + 1

    // When nothing is found, Int.MAX_VALUE + 1 wraps to Int.MIN_VALUE and fails index >= 1.
    // Punctuation as the last character also yields -1 because index equals length, for example
    // "ok,".
    return if (index != Int.MAX_VALUE && index < length && index >= 1) {
        index
    } else {
        -1
    }
}

/**
 * Takes the last occurrence and also counts . ? and !. Each absent mark contributes -1, so text
 * without any of them gives 0, and a mark at the end gives length.
 */
fun String.indexOfPunctuation(): Int {
    val commaIndex =
        this.lastIndexOf(",")
    val colonIndex =
        this.lastIndexOf(":")
    val hyphenIndex =
        this.lastIndexOf("-")
    val quoteIndex =
        this.lastIndexOf('"')
    val periodIndex =
        this.lastIndexOf(".")
    val questionMarkIndex =
        this.lastIndexOf("?")
    val exclamationMarkIndex =
        this.lastIndexOf("!")

    val index = larger(
        larger(
            larger(
                larger(
                    larger(
                        larger(commaIndex, colonIndex),
                        hyphenIndex
                    ), quoteIndex
                ), periodIndex
            ), questionMarkIndex
        ), exclamationMarkIndex
    ) + 1

    return index
}

/**
 * True after sentence or clause punctuation, including the semicolon, and for blank text.
 */
fun String.shouldAddSpace() = (this.endsWith(".") ||
        this.endsWith("?") ||
        this.endsWith("!") ||
        this.endsWith(",") ||
        this.endsWith(":") ||
        this.endsWith(";") ||
        this.isBlank())

/**
 * The trimmed text after the final . ? or ! is returned, or the whole trimmed text when there is
 * none; "Hi. so then " gives "so then".
 */
fun String.lastSentence(): String {
    if (this.isNewSentence()) {
        return ""
    }
    val sentenceStartIndex =
        larger(larger(this.lastIndexOf("."), this.lastIndexOf("?")), this.lastIndexOf("!")) + 1

    return if (sentenceStartIndex > this.length - 1) {
        ""
    } else {
        this.substring(sentenceStartIndex).trim()
    }
}

/**
 * Same start as lastSentence but untrimmed, so it may point at the space after the mark; -1 stands
 * for a finished sentence.
 */
fun String.lastSentenceIndex(): Int {
    if (this.isNewSentence()) {
        return -1
    }
    val sentenceStartIndex =
        larger(larger(this.lastIndexOf("."), this.lastIndexOf("?")), this.lastIndexOf("!")) + 1

    return if (sentenceStartIndex > this.length - 1) {
        -1
    } else {
        sentenceStartIndex
    }
}

/**
 * The new-sentence check runs first, which also keeps last() away from blank strings. A word
 * starts after the last space, so "abc " yields "" because its start lies past the end.
 */
fun String.lastWord(): String {
    if (this.isNewSentence() || this.trim().last().isLetter().not()) {
        return ""
    }
    val wordStartIndex =
        larger(larger(
            larger(this.lastIndexOf("."), this.lastIndexOf("?")),
            this.lastIndexOf("!")
        ), this.lastIndexOf(" ")) + 1

    return if (wordStartIndex > this.length - 1) {
        ""
    } else {
        this.substring(wordStartIndex).trim()
    }
}

/**
 * Mirrors lastWord, returning the start offset instead of the word.
 */
fun String.lastWordIndex(): Int {
    if (this.isNewSentence() || this.trim().last().isLetter().not()) {
        return -1
    }
    val wordStartIndex =
        larger(larger(larger(this.lastIndexOf("."), this.lastIndexOf("?")), this.lastIndexOf("!")), this.lastIndexOf(" ")) + 1

    return if (wordStartIndex > this.length - 1) {
        -1
    } else {
        wordStartIndex
    }
}

/**
 * Same characters as indexAfterPunctuation but the last occurrence, with no length check, so a
 * trailing comma gives length.
 */
fun String.lastIndexAfterPunctuation(): Int {
    val commaIndex = lastIndexOf(',')
    val colonIndex = lastIndexOf(':')
    val dashIndex = lastIndexOf('-')
    val quotationMarkIndex = lastIndexOf('"')

    val index = larger(larger(larger(commaIndex, colonIndex), dashIndex), quotationMarkIndex)

    return if (index != -1) {
        index + 1
    } else {
        index
    }
}

/**
 * Empty both when there is no punctuation and when the punctuation is last, since the substring is
 * then blank.
 */
fun String.substringAfterLastPunctuation(): String {
    val index = lastIndexAfterPunctuation()
    return if (index == -1) {
        ""
    } else {
        substring(index).trim()
    }
}

/**
 * The trimmed clause after the first punctuation, or empty when indexAfterPunctuation reports
 * none.
 */
fun String.substringAfterPunctuation(): String {
    val index = indexAfterPunctuation()
    return if (index == -1) {
        ""
    } else {
        substring(index).trim()
    }
}

/**
 * Trailing whitespace is ignored, so "Done. " counts as finished; blank text also counts, which
 * gives empty text a capitalized start.
 */
fun String.isNewSentence() = this.trim().endsWith(".") || this.trim()
    .endsWith("?") || this.trim()
    .endsWith("!") || this.isBlank()

/**
 * Compared after normalizing, ignoring case: "Ala ma" is the same as "alama" and contains "ala".
 */
fun String.isSameOrContain(string: String) =
    normalize().contains(string.normalize(), ignoreCase = true)

/**
 * True if the regex matches anywhere in the string, not only the whole of it.
 */
fun String.match(patter: String) = Pattern.compile(patter).matcher(this).find()

fun String.normalize(): String {
    // NFD splits accented letters into a base letter plus combining marks, which the non-ASCII
    // filter then removes, so "é" becomes "e". ł has no such decomposition, hence the manual
    // mapping. Removing spaces makes comparisons ignore word boundaries.
    val normalizedString =
        Normalizer.normalize(this, Normalizer.Form.NFD)
            .replace("ł", "l") // Manually replace 'ł' with 'l'
            .replace("Ł", "L") // Manually replace 'Ł' with 'L' if needed
    val pattern = Pattern.compile("[^\\p{ASCII}]")
    return pattern.matcher(normalizedString)
        .replaceAll("")
        .replace(" ", "")
}

/**
 * Returns the first matched URL ending in ".gif", compared case-sensitively, after removing one
 * pair of enclosing parentheses; null when none matches.
 */
fun String.extractGif(): String? {
    val matcher = Patterns.WEB_URL.matcher(this)
    while (matcher.find()) {
        var url = matcher.group()
        // Strip the parentheses surrounding the url
        if (url.startsWith("(") && url.endsWith(")")) {
            url = url.substring(1, url.length - 1)
        }
        if (url.endsWith(".gif")) {
            return url
        }
    }
    return null
}

/**
 * Collects every URL matched by the platform's web-URL pattern in order, duplicates included, with
 * the same parenthesis stripping as extractGif.
 */
fun String.extractLinks(): List<String> {
    return mutableListOf<String>().also { listOfLinks ->
        val matcher = Patterns.WEB_URL.matcher(this)
        while (matcher.find()) {
            var url = matcher.group()
            // Strip the parentheses surrounding the url
            if (url.startsWith("(") && url.endsWith(")")) {
                url = url.substring(1, url.length - 1)
            }
            listOfLinks.add(url)
        }
    }
}

fun String.removeNonLettersFromEnd(): String {
    // Blank input returns early, so the loop never calls last() on an empty array, which would
    // throw.
    if (this.isBlank()) {
        return ""
    }
    var str = this
    // Trailing characters are dropped until the last one is a letter. For example, "ab !!" gives
    // "ab", and all non-letters gives "".
    do {
        val charArray = str.toCharArray()
        if (charArray.last().isLetter()) {
            break
        }
        str = str.dropLast(1)
    } while (
        str.isNotBlank()
    )
    return str
}

/**
 * Only letters are removed; a digit, space or punctuation stops the loop.
 */
private fun String.removeLeadingLetters(): String {
    var str = this
    while (str.isNotEmpty() && str.first().isLetter()) {
        str = str.substring(1)
    }
    return str
}

/**
 * Because of the final isBlank, this is true only for an empty string or for whitespace that
 * begins with something other than a space, such as a newline.
 */
private fun String.isEndingWithWord() =
    !this.startsWith(".") &&
            !this.startsWith("?") &&
            !this.startsWith("!") &&
            !this.startsWith(",") &&
            !this.startsWith(":") &&
            !this.startsWith(";") &&
            !this.startsWith(" ") &&
            this.isBlank()
