package com.rennevex.parrotone.ui.wall

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.hachi.parrotone.R
import com.rennevex.parrotone.OtherPerson
import com.rennevex.parrotone.TestSession
import com.rennevex.parrotone.comment.list.CommentsAdapter
import com.rennevex.parrotone.comment.list.PostListItem
import com.rennevex.parrotone.contacts.adapter.SyncMode
import com.rennevex.parrotone.items.NotificationListAdapter
import com.rennevex.parrotone.models.CreateCommentParams
import com.rennevex.parrotone.models.CreatePostParams
import com.rennevex.parrotone.models.GroupType
import com.rennevex.parrotone.models.ToggleLikeItemId
import com.rennevex.parrotone.models.dto.UserName
import com.rennevex.parrotone.ui.group.GroupActivity
import com.rennevex.parrotone.ui.main.MainActivity
import com.rennevex.parrotone.ui.post.create.CreatePostActivity
import com.rennevex.parrotone.ui.post.details.PostDetailsActivity
import com.rennevex.parrotone.ui.profile.notifications.NotificationsActivity
import com.rennevex.parrotone.ui.userWall.UserWallActivity
import com.rennevex.parrotone.ui.wall.groups.GroupsFragment
import com.rennevex.parrotone.ui.wall.recent.WallRecentFragment
import java.util.Date
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import stubs.backend.BackendStandIn

// The wall, a group's wall, a user's wall, writing a post, a post's details and
// comments, the notifications list.
@RunWith(RobolectricTestRunner::class)
class WallJobsTest {

    /**
     * Runs before every test, so each one begins from the state TestSession.start() sets up.
     */
    @Before
    fun setUp() = TestSession.start()

    /**
     * The nanoTime suffix makes each text differ from earlier ones, for example "Nice weather
     * 81234567890", so row() finds this test's item.
     */
    private fun text(name: String) = "$name ${System.nanoTime()}"

    /**
     * Yields the view itself and then all its descendants depth first, so a search can reach text
     * nested inside a row.
     */
    private fun View.all(): Sequence<View> =
        sequenceOf(this) + ((this as? ViewGroup)?.children?.flatMap { it.all() } ?: emptySequence())

    private fun View.texts(): List<String> = all().filterIsInstance<TextView>().map { it.text.toString() }.toList()

    /** The row of [list] showing [shown], scrolled into view; the wall binds its list 500 ms after its view is made. */
    private fun row(list: RecyclerView, shown: String): View {
        var found: View? = null
        TestSession.settle("a row showing \"$shown\"") {
            // Each pass scrolls to every adapter position in turn and idles so that position gets
            // bound, then keeps the first row containing shown; settle repeats the pass until one
            // is found.
            found = (0 until (list.adapter?.itemCount ?: 0)).firstNotNullOfOrNull { i ->
                list.scrollToPosition(i)
                TestSession.idle()
                // Only laid-out positions have a view holder, which is why the list is scrolled to
                // i before asking for it.
                list.findViewHolderForAdapterPosition(i)?.itemView?.takeIf { shown in it.texts() }
            }
            found != null
        }
        return found!!
    }

    /**
     * Checks only the rows currently attached to the list, without scrolling.
     */
    private fun shows(list: RecyclerView, shown: String) =
        list.children.any { shown in it.texts() }

    /** Picks entry [index] of the popup menu shown last. */
    private fun pickFromMenu(index: Int) {
        // index is passed as a menu item id, so this relies on the popup's items having ids that
        // match their positions; assertTrue fails if no item handled it.
        assertTrue(ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(index, 0))
        TestSession.idle()
    }

    private fun wallPage(main: MainActivity, type: Class<out Fragment>): Fragment {
        var page: Fragment? = null
        // The navigation host and the wall's child pages attach asynchronously, so this polls
        // until a page of the wanted type exists and has a view.
        TestSession.waitUntil("the wall's ${type.simpleName}") {
            val host = main.supportFragmentManager.findFragmentById(R.id.main_nav_host_fragment) as NavHostFragment
            val wall = host.childFragmentManager.primaryNavigationFragment as? WallFragment
            page = wall?.childFragmentManager?.fragments?.firstOrNull { type.isInstance(it) && it.view != null }
            page != null
        }
        return page!!
    }

    private fun groupsTab(main: MainActivity): RecyclerView {
        // Page 1 of the wall's pager is the groups tab; idling lets its fragment be created before
        // it is looked up.
        main.findViewById<ViewPager>(R.id.view_pager).currentItem = 1
        TestSession.idle()
        return wallPage(main, GroupsFragment::class.java).requireView().findViewById(R.id.groups_list)
    }

    private fun openGroup(main: MainActivity, group: GroupType): GroupActivity {
        TestSession.tap(row(groupsTab(main), main.getString(group.title)).findViewById(R.id.group_root))
        return TestSession.next(main, GroupActivity::class.java)
    }

    /** Writes [message] in the post screen [from] opens and sends it. */
    private fun writePost(from: Activity, message: String) {
        // The screen that opens the post editor is expected to have started CreatePostActivity
        // just before this call.
        val create = TestSession.next(from, CreatePostActivity::class.java)
        TestSession.type(create, R.id.text_view, message)
        TestSession.click(create, R.id.send_bt)
        // Finishing is the sign that the post was sent.
        TestSession.waitUntil("the post to be sent") { create.isFinishing }
    }

    @Test
    fun anotherPersonsPostsShowOnTheWallAndInTheGroup() {
        val bob = OtherPerson(TestSession.newEmail("bob"), TestSession.newNickname("bob"))
        val public = text("Hello everyone")
        val inGroup = text("Who cooks tonight")
        runBlocking {
            // Bob writes one public post and one in the Kitchen group, both before Ann signs up.
            bob.api.createPost(CreatePostParams(public, "en", false, null)).await()
            bob.api.createPost(CreatePostParams(inGroup, "en", false, GroupType.Kitchen.id)).await()
        }
        val main = TestSession.signUpByMail()
        val wall = wallPage(main, WallRecentFragment::class.java).requireView().findViewById<RecyclerView>(R.id.wall_list)
        TestSession.tap(row(wall, public).findViewById(R.id.options_container))
        pickFromMenu(1)
        TestSession.waitUntil("the report dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        // Picks the first reason offered in the report dialog before confirming it.
        ShadowDialog.getLatestDialog().window!!.decorView.all().filterIsInstance<RadioButton>().first().performClick()
        TestSession.confirmDialog()
        val me = OtherPerson.signedIn().uid
        // Exactly one report by Ann, naming Bob, is expected.
        TestSession.waitUntil("the report sent") { BackendStandIn.reportedBy(me) == listOf(bob.uid) }

        val kitchen = main.getString(GroupType.Kitchen.title)
        val newPosts = row(groupsTab(main), kitchen).findViewById<TextView>(R.id.unread_posts_tv)
        // Bob's Kitchen post shows as unread in Ann's groups list.
        assertEquals(View.VISIBLE, newPosts.visibility)
        val group = openGroup(main, GroupType.Kitchen)
        // Waits until the group's own wall lists Bob's post.
        row(group.findViewById(R.id.group_wall_list), inGroup)
        group.finish()
        // Returning to the main screen lets the groups tab pick up that the posts were read.
        TestSession.resume(main)
        TestSession.waitUntil("the group's new posts read") {
            // The row is found again on every poll because the list may rebind it with a new view.
            row(groupsTab(main), kitchen).findViewById<TextView>(R.id.unread_posts_tv).visibility == View.GONE
        }
    }

    @Test
    fun myPublicAndGroupPostsShowOnMyWall() {
        val main = TestSession.signUpByMail()
        val public = text("My first post")
        val inGroup = text("My sports news")
        TestSession.click(main, R.id.create_public_post_fab)
        writePost(main, public)
        val group = openGroup(main, GroupType.Sports)
        // add_post_fab is a container, so the first child with a click listener is tapped.
        TestSession.tap((group.findViewById<ViewGroup>(R.id.add_post_fab)).children.first { it.hasOnClickListeners() })
        writePost(group, inGroup)
        group.finish()

        TestSession.click(main, R.id.menu_item_profile)
        TestSession.waitUntil("the profile tab") { main.findViewById<RecyclerView>(R.id.profile_options_list) != null }
        val myPosts = main.getString(R.string.profile_news)
        TestSession.tap(row(main.findViewById(R.id.profile_options_list), myPosts).findViewById(R.id.option_root))
        val wall = TestSession.next(main, UserWallActivity::class.java)
        row(wall.findViewById(R.id.wall_list), public)
        row(wall.findViewById(R.id.wall_list), inGroup)
    }

    @Test
    fun onAPostILikeItCommentEditAndDeleteMyCommentAndReportAnothers() {
        val bob = OtherPerson(TestSession.newEmail("bob"), TestSession.newNickname("bob"))
        val post = text("Nice weather")
        val bobsComment = text("Sunny here")
        // The post id from the create reply is needed later to filter the post's own API read.
        val id = runBlocking { bob.api.createPost(CreatePostParams(post, "en", false, null)).await().body()!!.id }
        runBlocking { bob.api.createComment(CreateCommentParams(bobsComment, id)).await() }
        val main = TestSession.signUpByMail()
        val wall = wallPage(main, WallRecentFragment::class.java).requireView().findViewById<RecyclerView>(R.id.wall_list)
        TestSession.tap(row(wall, post).findViewById(R.id.post_content_tv))
        val details = TestSession.next(main, PostDetailsActivity::class.java)
        val list = details.findViewById<RecyclerView>(R.id.comments_list)

        TestSession.tap(row(list, post).findViewById(R.id.like_container))
        val me = OtherPerson.signedIn()
        TestSession.waitUntil("the like sent") {
            row(list, post).findViewById<View>(R.id.like_iv).isSelected &&
                runBlocking { me.api.getPostsAsync("eq.$id").await().body()!!.single().likes == true }
        }

        val mine = text("Me too")
        TestSession.type(details, R.id.text_view, mine)
        TestSession.click(details, R.id.send_bt)
        TestSession.tap(row(list, mine).findViewById(R.id.menu_container))
        // Entry 0 of my comment's menu edits it; the new text goes into the same input field and
        // is sent again.
        pickFromMenu(0)
        val edited = text("Me too, edited")
        TestSession.type(details, R.id.text_view, edited)
        TestSession.click(details, R.id.send_bt)
        TestSession.tap(row(list, edited).findViewById(R.id.menu_container))
        // Entry 1 of my comment's menu deletes it.
        pickFromMenu(1)
        TestSession.waitUntil("my comment deleted") { !shows(list, edited) && !shows(list, mine) }

        TestSession.tap(row(list, bobsComment).findViewById(R.id.menu_container))
        // On another person's comment, entry 0 opens the report dialog.
        pickFromMenu(0)
        TestSession.waitUntil("the report dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().window!!.decorView.all().filterIsInstance<RadioButton>().first().performClick()
        TestSession.confirmDialog()
        TestSession.waitUntil("the report sent") { BackendStandIn.reportedBy(me.uid) == listOf(bob.uid) }
    }

    @Test
    fun theNotificationsListShowsTheLikeAndTheCommentOpensThePostMarksReadAndDeletes() {
        val main = TestSession.signUpByMail()
        val post = text("Ask me anything")
        val bob = OtherPerson(TestSession.newEmail("bob"), TestSession.newNickname("bob"))
        runBlocking {
            // Ann's own post, created through the API, so Bob's like and comment on it become
            // notifications for Ann.
            val id = OtherPerson.signedIn().api.createPost(CreatePostParams(post, "en", false, null)).await().body()!!.id
            bob.api.toggleLikeItem(ToggleLikeItemId(postId = id)).await()
            bob.api.createComment(CreateCommentParams(text("A question"), id)).await()
        }
        TestSession.click(main, R.id.notification_cl)
        val notifications = TestSession.next(main, NotificationsActivity::class.java)
        val list = notifications.findViewById<RecyclerView>(R.id.notifications_list)
        val adapter = list.adapter as NotificationListAdapter
        // Exactly two entries, one for the like and one for the comment.
        TestSession.waitUntil("the like and the comment listed") { adapter.itemCount == 2 }
        // Waiting for a row showing Bob's nickname also ensures the rows are bound before their
        // holders are read.
        row(list, bob.nickname)
        val titles = (0 until 2).map { list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.title_tv).text.toString() }
        // The like and the comment notifications are expected to carry different titles.
        assertEquals(2, titles.distinct().size)

        // Tapping a notification is expected to open the post it refers to.
        TestSession.tap(list.findViewHolderForAdapterPosition(0)!!.itemView)
        val details = TestSession.next(notifications, PostDetailsActivity::class.java)
        row(details.findViewById(R.id.comments_list), post)

        shadowOf(notifications).clickMenuItem(R.id.options_menu_item)
        // Entry 0 of the options menu marks every notification as read.
        pickFromMenu(0)
        TestSession.waitUntil("all marked read") { adapter.currentItems.size == 2 && adapter.currentItems.all { it.isRead } }
        TestSession.tap(list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById(R.id.action_img))
        // Entry 1 of a row's action menu deletes that notification.
        pickFromMenu(1)
        TestSession.waitUntil("one deleted") { adapter.itemCount == 1 }
    }

    @Test
    fun aPostKeepingItsIdButLikedIsChangedInPlaceWithTheLikePayload() {
        // Built with positional arguments; the copy below changes only likeCount and isLiked and
        // keeps the id 7.
        val post = PostListItem(7, "bob", "", UserName.ExistingUserName("Bob"), "now", Date(), "Hi", "", "", null, 1.0,
            0, false, 0, false, false, false, null, "", false)
        val adapter = CommentsAdapter(type = SyncMode.Sync)
        adapter.setItems(listOf(post))
        val changes = mutableListOf<Any?>()
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) { changes += payload }
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) { changes += "removed" }
        })
        // The same id with a new like count and state must arrive as one change carrying the
        // "TOGGLE_LIKE_KEY" payload; a removal would instead add "removed" to changes.
        adapter.setItems(listOf(post.copy(likeCount = 1, isLiked = true)))
        assertEquals(listOf(listOf("TOGGLE_LIKE_KEY")), changes)
    }

    @Test
    fun anEmptyPostIsNotSent() {
        val main = TestSession.signUpByMail()
        TestSession.click(main, R.id.create_public_post_fab)
        val create = TestSession.next(main, CreatePostActivity::class.java)
        TestSession.type(create, R.id.text_view, "   ")
        // Text made only of spaces keeps the send button disabled.
        assertFalse(create.findViewById<View>(R.id.send_bt).isEnabled)
    }
}
