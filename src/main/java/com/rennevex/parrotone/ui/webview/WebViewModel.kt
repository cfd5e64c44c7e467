/*
 * Empty view model for the web view screen, adding nothing to ScopedViewModel.
 */
package com.rennevex.parrotone.ui.webview

import com.rennevex.parrotone.base.ScopedViewModel

class WebViewModel : ScopedViewModel() {
}
