package com.rennevex.parrotone

import android.app.NotificationManager
import com.rennevex.parrotone.models.NotificationType
import dagger.android.HasAndroidInjector
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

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

        assertEquals("com.rennevex.parrotone.App", app.javaClass.name)
        assertNotNull((app as HasAndroidInjector).androidInjector())
        val notificationManager = app.getSystemService(NotificationManager::class.java)
        assertNotNull(notificationManager.getNotificationChannel(NotificationType.PrivateMessage.channelId))
    }
}
