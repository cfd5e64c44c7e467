package com.rennevex.parrotone.ui.parrotConversation

import kotlinx.coroutines.delay

object TutorialDelayCoroutine {
    /**
     * Suspends for 700 ms, then shows the tutorial dialog only if the tutorial is not done; the
     * caller chooses the dispatcher.
     */
    suspend fun showTutorialAfterDelay(activity: ParrotConversationActivity) {
        // run tutorial with delay
        delay(700)
        // let's test if tutorial dialogs needs to be displayed
        if (!activity.isTutorialDone()) { activity.showTutorialDialog()}
    }
}
