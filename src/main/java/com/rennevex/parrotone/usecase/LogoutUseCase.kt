/*
 * Logs the user out as a one-item Flowable. Once it is subscribed, it removes the UserManager's
 * observers, calls logout, then starts SplashActivity with the flag true, in that order.
 */
package com.rennevex.parrotone.usecase

import android.content.Context
import com.rennevex.parrotone.notifications.UserManager
import com.rennevex.parrotone.ui.splash.SplashActivity
import io.reactivex.Flowable

class LogoutUseCase(private val userManager: UserManager, private val context: Context) : TaskRunner<Any>() {

    override fun execute(params: Any): Flowable<*> {
        return Flowable.just(params)
                .doOnNext { userManager.removeAllObservers() }
                .doOnNext { userManager.logout() }
                .doOnNext { SplashActivity.startWithExpiry(context, true) }
    }
}
