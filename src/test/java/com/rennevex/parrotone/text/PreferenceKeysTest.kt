/*
 * Checks that PreferenceKeys entries holding a Boolean, an Int, a Long and a String read a default
 * from an empty preferences file, then read back whatever set stored.
 */
package com.rennevex.parrotone.text

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PreferenceKeysTest {

    /**
     * Robolectric gives each test a fresh application, so this file starts empty and the first
     * reads see the defaults.
     */
    private val preferences = RuntimeEnvironment.getApplication()
        .getSharedPreferences("com.hachi.parrotone.shared.files", Context.MODE_PRIVATE)

    @Test
    fun keysReadTheirDefaultUntilWrittenThenWhatWasWritten() {
        // Every write below stores a value other than the default read here, so a get that ignored
        // the file would fail.
        assertEquals(true, PreferenceKeys.HelpLines.get(preferences))
        assertEquals(1, PreferenceKeys.DictionaryId.get(preferences))
        assertEquals(0L, PreferenceKeys.lastSyncTime.get(preferences))
        assertEquals("Dark", PreferenceKeys.ThemeKey.get(preferences))

        PreferenceKeys.HelpLines.set(preferences, false)
        PreferenceKeys.DictionaryId.set(preferences, 7)
        PreferenceKeys.lastSyncTime.set(preferences, 1_600_000_000_000L)
        PreferenceKeys.ThemeKey.set(preferences, "Light")

        assertEquals(false, PreferenceKeys.HelpLines.get(preferences))
        assertEquals(7, PreferenceKeys.DictionaryId.get(preferences))
        assertEquals(1_600_000_000_000L, PreferenceKeys.lastSyncTime.get(preferences))
        assertEquals("Light", PreferenceKeys.ThemeKey.get(preferences))
        // Each key keeps its own value: the wall's prediction switch is untouched by the chat's.
        PreferenceKeys.WordPrediction.set(preferences, true)
        assertEquals(false, PreferenceKeys.WallWordPrediction.get(preferences))
    }
}
