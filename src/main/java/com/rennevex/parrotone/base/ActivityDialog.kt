/*
 * Subclasses ImagePicker for an Activity, passing null first; ActivityImagePicker is an alias.
 */
package com.rennevex.parrotone.base

import android.app.Activity

class ActivityDialog(
    activity: Activity,
    listener: ImagePicker.OnImagePickedListener,
    cropEnabled: Boolean
) :
    ImagePicker(null, activity, listener, cropEnabled)

typealias ActivityImagePicker = ActivityDialog
