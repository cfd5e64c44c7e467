/*
 * Fixed set of three gender values; declaration order sets each ordinal.
 */
package com.rennevex.parrotone.models

enum class Gender {
    Male, Female, Other
}
