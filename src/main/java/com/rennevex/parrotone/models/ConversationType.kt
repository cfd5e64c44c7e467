/*
 * Each kind holds its apiQuery string, and Normal sends "lasting".
 */
package com.rennevex.parrotone.models

enum class ConversationType(val apiQuery: String) {
    Normal("lasting"), Ephemeral("ephemeral")
}
