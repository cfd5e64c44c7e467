package com.rennevex.parrotone.util

// Receiver for companion extensions such as mapAsync.
class ExtensionsCompanion {
    /**
     * Named companion so extensions can be called as ExtensionsCompanion.mapAsync.
     */
    companion object Builder
}
