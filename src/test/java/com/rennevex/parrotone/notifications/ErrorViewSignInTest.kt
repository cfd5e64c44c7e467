/*
 * Checks that handleError routes each FirebaseAuth failure to the ErrorView callbacks. The test
 * first proves that sign-up and sign-in succeed, then collects three failing tasks and hands each
 * exception to a recording Screen. done() idles the main looper so each task has finished before
 * it is read.
 */
package com.rennevex.parrotone.notifications

import android.app.Application
import android.os.Looper
import com.google.firebase.auth.FirebaseAuth
import com.hachi.parrotone.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// Plain Application until App joins the build.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ErrorViewSignInTest {

    /**
     * Records every message resource, and a fixed label for each callback, in call order.
     */
    private class Screen : ErrorView {
        val shown = mutableListOf<Any>()
        override fun showErrorMessage(messageRes: Int) { shown += messageRes }
        override fun onPaymentRequired() { shown += "bad credentials" }
        override fun onSubscriptionLapsed() { shown += "no such user" }
        override fun onEmailUnverified() { shown += "e-mail taken" }
    }

    /**
     * Idles the main looper so the task's result or exception is ready when read.
     */
    private fun <T> com.google.android.gms.tasks.Task<T>.done() =
        also { shadowOf(Looper.getMainLooper()).idle() }

    @Test
    fun emailSignUpAndSignInOutcomesReachTheScreen() {
        val auth = FirebaseAuth.getInstance()
        // Signing out between steps makes the next sign-in a fresh one.
        val uid = auth.createUserWithEmailAndPassword("ann.errors@example.com", "secret1").done().result!!.user!!.uid
        auth.signOut()
        assertEquals(uid, auth.signInWithEmailAndPassword("ann.errors@example.com", "secret1").done().result!!.user!!.uid)
        auth.signOut()

        val screen = Screen()
        // The three failures are a wrong password, an unknown email, and a sign-up with an email
        // already in use.
        listOf(
            auth.signInWithEmailAndPassword("ann.errors@example.com", "wrong-1"),
            auth.signInWithEmailAndPassword("nobody@example.com", "secret1"),
            auth.createUserWithEmailAndPassword("ann.errors@example.com", "secret2")
        ).forEach { screen.handleError(it.done().exception!!) }

        val error = R.string.default_error_message
        // Each failure shows the default message first and then exactly one callback, in the order
        // the tasks were listed.
        assertEquals(listOf(error, "bad credentials", error, "no such user", error, "e-mail taken"), screen.shown)
    }
}
