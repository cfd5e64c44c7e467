/*
 * An empty view model shared by the dictionary screens, adding nothing to ScopedViewModel.
 */
package com.rennevex.parrotone.ui.dictionary

import com.rennevex.parrotone.base.ScopedViewModel

class DictionaryViewModel : ScopedViewModel()
