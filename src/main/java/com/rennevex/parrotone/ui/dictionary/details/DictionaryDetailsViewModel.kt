/*
 * Declares an empty view model; its behaviour comes from ScopedViewModel.
 */
package com.rennevex.parrotone.ui.dictionary.details

import com.rennevex.parrotone.base.ScopedViewModel

class DictionaryDetailsViewModel : ScopedViewModel() {}
