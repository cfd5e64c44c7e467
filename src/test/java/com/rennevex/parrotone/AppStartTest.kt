package com.rennevex.parrotone

import android.app.NotificationManager
import com.rennevex.parrotone.models.NotificationType
import androidx.work.WorkManager
import com.rennevex.parrotone.ui.splash.SplashActivity
import dagger.android.HasAndroidInjector
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Robolectric builds the application class named in the manifest.
 */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    /**
     * Robolectric creates App from the manifest. Its onCreate injects the members through
     * AppComponentImpl, refreshes analytics through the injected tracker and creates the
     * notification channels through the injected store, so a channel shows that the start ran.
     */
    @Test
    fun appStartsWithItsMembersInjected() {
        val app = RuntimeEnvironment.getApplication()

        // The class name shows the manifest's App was created rather than a default Application.
        assertEquals("com.rennevex.parrotone.App", app.javaClass.name)
        assertNotNull((app as HasAndroidInjector).androidInjector())
        val notificationManager = app.getSystemService(NotificationManager::class.java)
        // The channel exists only if onCreate ran through to creating the channels; otherwise this
        // returns null.
        assertNotNull(notificationManager.getNotificationChannel(NotificationType.PrivateMessage.channelId))
    }

    /** The launcher screen shows and schedules the dictionaries' pre-population. */
    @Test
    fun theSplashShowsAndSchedulesTheDictionaryWork() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

        // The splash is still open right after setup.
        assertEquals(false, splash.isFinishing)
        // The unique work name must match the one the splash enqueues. get() blocks until
        // WorkManager answers, and one entry means the work was enqueued once.
        val work = WorkManager.getInstance(splash).getWorkInfosForUniqueWork("PRE_POPULATE_DICTIONARIES").get()
        assertEquals(1, work.size)
    }
}
