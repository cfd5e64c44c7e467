package com.rennevex.parrotone.ui.wall

import android.view.View
import com.hachi.parrotone.R
import com.rennevex.parrotone.TestSession
import com.rennevex.parrotone.ui.post.create.CreatePostActivity
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// Job 28: writing a post.
@RunWith(RobolectricTestRunner::class)
class WallJobsTest {

    @Before
    fun setUp() = TestSession.start()

    @Test
    fun anEmptyPostIsNotSent() {
        val main = TestSession.signUpByMail()
        TestSession.click(main, R.id.create_public_post_fab)
        val create = TestSession.next(main, CreatePostActivity::class.java)
        TestSession.type(create, R.id.comment_et, "   ")
        assertFalse(create.findViewById<View>(R.id.send_bt).isEnabled)
    }
}
