package com.rennevex.parrotone.text

/**
 * The app's SharedPreferences values, each under its own key.
 */
object PreferenceKeys {

    // Settings screen switches; help lines are the dividers drawn in posts and profiles.
    val HelpLines = Preference("help_lines", true)
    /**
     * Each value's type comes from its default: Boolean here, Long for the sync times, Int for
     * DictionaryId and String for ThemeKey.
     */
    val Keyboard = Preference("keyboard", false)

    val PremiumPrompt = Preference("premium_prompt", true)
    /**
     * The key strings are what stored values live under, so renaming one loses what users already
     * have. lastSyncTime is stored under sms_sync_time.
     */
    val ThemeKey = Preference("theme", "Dark")

    // Sound settings
    val NewContactKey = Preference("sound_new_contact", true)
    val NewInviteKey = Preference("sound_new_invite", true)
    val ReminderKey = Preference("sound_reminder", true)
    val MessageSoundKey = Preference("sound_message", true)
    val VibrationKey = Preference("sound_vibration", true)
    val HapticKey = Preference("sound_haptic", true)
    val ClickSoundKey = Preference("sound_click", true)
    val AlertSoundKey = Preference("sound_alert", true)

    // Epoch milliseconds of the last finished sync
    val ContactsSyncTime = Preference("contacts_sync_time", 0L)
    val lastSyncTime = Preference("sms_sync_time", 0L)

    // One-time server syncs and database fills, set once done
    val connectionsSynced = Preference("connections_synced", false)
    /**
     * These four flags are what MainActivityViewModel.hasMissingSettings checks.
     */
    val phrasesCounterSynced = Preference("phrases_counter_synced", false)
    val wordsSynced = Preference("words_synced", false)
    val wordsCounterSynced = Preference("words_counter_synced", false)
    /**
     * PrePopulatedDictionaries is not part of hasMissingSettings.
     */
    val PrePopulatedDictionaries = Preference("pre_populated_dictionaries", false)

    // Main screen: the messages tab's tutorial opens once
    val FirstLaunch = Preference("first_launch", true)

    // Conversation input, with separate values for the wall
    val FirstRun = Preference("first_run", true)
    val PredictionDialogShown = Preference("prediction_dialog_shown", false)
    /**
     * This stays at dictionary 1 until another is chosen.
     */
    val DictionaryId = Preference("dictionary_id", 1)
    val WordPrediction = Preference("word_prediction", false)
    val PhrasePrediction = Preference("phrase_prediction", false)
    val WordTranslation = Preference("word_translation", true)
    val PhraseTranslation = Preference("phrase_translation", true)
    val WallWordPrediction = Preference("wall_word_prediction", false)
    val WallPhrasePrediction = Preference("wall_phrase_prediction", false)
    val WallWordTranslation = Preference("wall_word_translation", true)
    val WallPhraseTranslation = Preference("wall_phrase_translation", true)
}
