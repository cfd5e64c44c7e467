/*
 * Plays short feedback sounds from raw resources, each gated by a boolean preference that is read
 * at call time. Four `MediaPlayer`s are created lazily, each with its own audio session from
 * `AudioManager`. Several play methods share a player: `sound1Player` serves two of them and
 * `sound3Player` serves three. Each public method passes a preference getter and a player to one
 * helper that checks the preference before starting the player.
 */
package com.rennevex.parrotone.notifications

import android.content.Context
import android.content.SharedPreferences
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import com.rennevex.parrotone.App
import com.rennevex.parrotone.text.PreferenceKeys
import com.hachi.parrotone.R

class SoundEffects(private val app: App, private val sharedPreferences: SharedPreferences) : SoundManager {

    private val audioManager = app.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    /**
     * Sonification content and usage mark these players as interface feedback sounds rather than
     * media playback.
     */
    private val audioAttributes = AudioAttributes.Builder()
        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
        .setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION)
        .build()

    /**
     * A player is created on the first call of a method that uses it, even when its preference is
     * off, because the argument is evaluated before `playIfEnabled` checks the flag.
     */
    private val sound1Player: MediaPlayer by lazy {
        MediaPlayer.create(app, R.raw.sound1, audioAttributes, newAudioSessionId())
    }
    private val sound2Player: MediaPlayer by lazy {
        MediaPlayer.create(app, R.raw.sound2, audioAttributes, newAudioSessionId())
    }
    private val sound3Player: MediaPlayer by lazy {
        MediaPlayer.create(app, R.raw.sound3, audioAttributes, newAudioSessionId())
    }
    private val sound4Player: MediaPlayer by lazy {
        MediaPlayer.create(app, R.raw.sound4, audioAttributes, newAudioSessionId())
    }

    /**
     * Called once per player, so no two players share a session.
     */
    private fun newAudioSessionId(): Int = audioManager.generateAudioSessionId()

    // Plays the sound only when the given preference is switched on
    private fun playIfEnabled(isEnabled: SharedPreferences.() -> Boolean, player: MediaPlayer) {
        if (sharedPreferences.isEnabled()) player.start()
    }

    /**
     * A bound reference such as `VibrationKey::get` takes `SharedPreferences` as its parameter, so
     * it fits the receiver-typed `isEnabled` lambda.
     */
    override fun playSound2() = playIfEnabled(PreferenceKeys.VibrationKey::get, sound2Player)
    override fun playSound1() = playIfEnabled(PreferenceKeys.HapticKey::get, sound1Player)
    override fun playSound4() = playIfEnabled(PreferenceKeys.MessageSoundKey::get, sound4Player)
    override fun playSound3Alert() = playIfEnabled(PreferenceKeys.AlertSoundKey::get, sound3Player)
    override fun playSound1Click() = playIfEnabled(PreferenceKeys.ClickSoundKey::get, sound1Player)
    override fun playSound3Message() = playIfEnabled(PreferenceKeys.AlertSoundKey::get, sound3Player)
    override fun playSound3Vibration() = playIfEnabled(PreferenceKeys.ReminderKey::get, sound3Player)
}
