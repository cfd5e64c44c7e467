/*
 * Picks the input presenter: first run or read-only gets a ConversationPanel, and every other case
 * gets EmptyInputPresenter.
 */
package com.rennevex.parrotone.conversation

object InputPresenterFactory {

    fun create(isFirstRun: Boolean, readOnly: Boolean, isWall: Boolean, listener: SearchViewHost): InputPresenter{
        return if(isFirstRun || readOnly) {
            ConversationPanel(isWall, readOnly, listener)
        } else {
            EmptyInputPresenter(listener)
        }
    }
}
