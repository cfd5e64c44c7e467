package com.rennevex.parrotone.ui.parrotConversation

import android.graphics.Point
import android.view.Display
import android.view.View

import com.rennevex.parrotone.ViewIds
import com.rennevex.parrotone.coroutine.AppDispatchers
import com.rennevex.parrotone.views.ParrotEditText
import com.hachi.parrotone.R

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class TutorialLayoutListener(
    private val activity: ParrotConversationActivity
) : View.OnLayoutChangeListener {

    /**
     * The listener removes itself on the first call, so this setup runs once per registration and
     * later layouts do nothing.
     */
    override fun onLayoutChange(view: View, l: Int, t: Int, r: Int, b: Int, oldl: Int, oldt: Int, oldr: Int, oldb: Int) {
        // now we can get and save main view size which we can use later
        view.removeOnLayoutChangeListener(this)

        val display: Display = activity.windowManager.defaultDisplay
        val size = Point()
        // The real size includes system decoration areas, so it is the full display size rather
        // than the app window size.
        display.getRealSize(size)
        activity.setScreenSize(size)

        // update test phrase
        activity.findViewById<ParrotEditText>(ViewIds.phrase_input).clearListener()
        // The listener was cleared above so that inserting the tutorial phrase does not trigger
        // the normal input handling.
        activity.findViewById<ParrotEditText>(ViewIds.phrase_input).setText(R.string.conversation_tutorial_test_phrase)
        activity.viewModel.updateResources(activity.resources)
        activity.setPanelVisible(true)

        // The tutorial is prepared only after the screen size is saved and the panel is visible,
        // because both happen earlier in this method.
        activity.prepareTutorial()

        // run tutorial with delay
        GlobalScope.launch(AppDispatchers.main()) {
            // Waits 700 ms before checking whether the tutorial should show. GlobalScope does not
            // cancel this coroutine when the activity finishes.
            delay(700)
            // let's test if tutorial dialogs needs to be displayed
            if (!activity.isTutorialDone()) {
                activity.showTutorialDialog()
            }
        }
    }
}
