/*
 * Declares a ScopedViewModel subclass for the crop screen with no members.
 */
package com.rennevex.parrotone.ui.crop

import com.rennevex.parrotone.base.ScopedViewModel

class CropViewModel(

): ScopedViewModel() {

}
