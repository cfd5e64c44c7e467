package com.rennevex.parrotone.notifications

import android.content.Context
import com.rennevex.parrotone.text.PreferenceKeys
import com.rennevex.parrotone.ui.status.EditStatusActivity
import com.hachi.parrotone.R

class ThemeManager(private val context: Context) {
    enum class ThemeType {
        Dark,
        Light,
        Blue,
        SuperDark,
        Yellow
    }

    private val preferences by lazy { context.getSharedPreferences("com.hachi.parrotone.shared.files", Context.MODE_PRIVATE) }

    /**
     * valueOf throws if the stored name matches no ThemeType, so stored names must stay identical
     * to enum constant names.
     */
    fun getTheme(): ThemeType = ThemeType.valueOf(PreferenceKeys.ThemeKey.get(preferences))

    // EditStatusActivity always uses its own theme
    fun getThemeResId(): Int = run {
        var themeId = R.style.AppTheme_EditStatus
        when (getTheme()) {
            ThemeType.Dark -> if (context !is EditStatusActivity) themeId = R.style.AppTheme
            ThemeType.Light -> if (context !is EditStatusActivity) themeId = R.style.AppTheme_Light
            ThemeType.Blue -> if (context !is EditStatusActivity) themeId = R.style.AppTheme_Blue
            ThemeType.SuperDark -> if (context !is EditStatusActivity) themeId = R.style.AppTheme_SuperDark
            ThemeType.Yellow -> if (context !is EditStatusActivity) themeId = R.style.AppTheme_Yellow
        }
        themeId
    }

    // Falls back to the Light theme unless the current theme is Light or Dark
    fun observeForPremiumUser(themeChanged: Boolean, restartFunction: () -> Unit) {
        if (!themeChanged && (getTheme() != ThemeType.Light && getTheme() != ThemeType.Dark)) {
            setTheme(ThemeType.Light)
            restartFunction.invoke()
        }
    }

    fun setTheme(themeType: ThemeType) = PreferenceKeys.ThemeKey.set(preferences, themeType.name)
}
