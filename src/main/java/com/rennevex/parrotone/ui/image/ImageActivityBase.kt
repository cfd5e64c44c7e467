/*
 * Declares a ScopedViewModel subclass that adds no members of its own.
 */
package com.rennevex.parrotone.ui.image

import com.rennevex.parrotone.base.ScopedViewModel

class ImageActivityBase : ScopedViewModel()
