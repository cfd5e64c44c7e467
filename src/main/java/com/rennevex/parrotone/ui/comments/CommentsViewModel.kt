/*
 * Empty comments view model; its behaviour comes from ScopedViewModel.
 */
package com.rennevex.parrotone.ui.comments

import com.rennevex.parrotone.base.ScopedViewModel

class CommentsViewModel : ScopedViewModel() {

}
