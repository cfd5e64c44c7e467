/*
 * Two item kinds that differ only by type, each passing its title and code to the sealed parent.
 */
package com.rennevex.parrotone.util

sealed class TitledItem(
    open val title: String,
    open val code: Int
) {
    class PrimaryItem(
        title: String,
        code: Int
    ) : TitledItem(title, code)

    class SecondaryItem(
        title: String,
        code: Int
    ) : TitledItem(title, code)
}
