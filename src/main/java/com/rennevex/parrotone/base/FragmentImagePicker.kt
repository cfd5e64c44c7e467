/*
 * Fragment-hosted ImagePicker with no activity and crop on by default; ImagePickerImpl is an alias
 * for this same class.
 */
package com.rennevex.parrotone.base

import androidx.fragment.app.Fragment

class FragmentImagePicker(fragment: Fragment, listener: ImagePicker.OnImagePickedListener, cropEnabled: Boolean = true) :
    ImagePicker(fragment, null, listener, cropEnabled)

typealias ImagePickerImpl = FragmentImagePicker
