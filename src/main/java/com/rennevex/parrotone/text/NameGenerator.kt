package com.rennevex.parrotone.text

/**
 * Avatars for sample content (the chat tutorial and preview lists): a colour from the palette,
 * which the avatar views show behind their placeholder.
 */
object NameGenerator {

    /**
     * This returns a hex colour string, not a name. Each call picks independently, so two avatars
     * can get the same colour.
     */
    fun generate(): String = ColorPalette.random()

    object ColorPalette {
        private val colors = listOf("#F44336", "#E91E63", "#9C27B0", "#3F51B5", "#03A9F4", "#009688", "#8BC34A", "#FF9800")

        fun random(): String = colors.random()

        fun generate(): String = random()

        // This is a colour string like the others, not a URL.
        fun getAvatarUrl(): String = random()
    }
}
