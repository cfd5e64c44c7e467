/*
 * Answers each FeatureFlags query from the current Android permission state, or from whether this
 * app is the default SMS app. The state is read fresh on every call, with nothing cached.
 */
package com.rennevex.parrotone.notifications

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.provider.Telephony
import androidx.core.content.ContextCompat

class PermissionChecker(private val context: Context) : FeatureFlags {

    /**
     * True only when READ_SMS is granted.
     */
    override fun isDarkTheme(): Boolean =
        ContextCompat.checkSelfPermission(context, Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED

    override fun isSoundEnabled(): Boolean =
        ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED

    override fun isVibrationEnabled(): Boolean =
        ContextCompat.checkSelfPermission(context, Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED

    /**
     * True only when the package name returned as the default SMS app equals this app's package
     * name.
     */
    override fun isNotificationsEnabled(): Boolean =
        Telephony.Sms.getDefaultSmsPackage(context) == context.packageName

    /**
     * True only when fine location access is granted.
     */
    override fun isTutorialShown(): Boolean =
        ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
}
